/*
 * Authenticates the stored subscriber MSISDN, then saves the returned session token to preferences
 * on the main thread.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

object AuthenticateForMerchant: (Services)->Disposable {
    /**
     * Returns the subscription's Disposable so the caller can cancel it; the token is saved only
     * when authentication succeeds.
     */
    override fun invoke(services: Services) =
            AuthenticateInteractor(services.api, services.preferences)
                    .authenticate(services.preferences.retrieveSubscriberMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ saveToken(services, it) }, { ignoreError(it) })


    private fun saveToken(services: Services, it: AuthenticationResponse) {
        // A null sessionToken makes this success handler throw.
        services.preferences.saveToken(it.sessionToken!!)
    }

    // Authentication failures are silently ignored.
    private fun ignoreError(it: Throwable) {
    }

}
