/*
 * Re-authenticates the msisdn stored in preferences through AuthenticateInteractor and sends the
 * outcome back to the parent fragment. Results are observed on the Android main thread because the
 * error consumer updates views; success goes to PukAuthenticatedConsumer and failure to
 * PukErrorConsumer.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class PukDetailsErrorFunction(val fragment: PersonalinformationFragment) : (Services?) -> Disposable {

    override fun invoke(services: Services?): Disposable {
        return AuthenticateInteractor(services!!.api, services.preferences).authenticate(services.preferences!!.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PukAuthenticatedConsumer(this, services), PukErrorConsumer(this))
    }
}
