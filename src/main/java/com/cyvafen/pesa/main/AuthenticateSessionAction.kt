/*
 * Authenticates the merchant MSISDN saved in preferences and delivers the AuthenticationResponse
 * to onClick on the main thread. Both success and error hide the optional loading view first. On
 * error, only foreground sessions show a dialog. The caller owns the returned Disposable.
 */
package com.cyvafen.pesa.main

import android.view.View

import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class AuthenticateSessionAction(
    private val loading: View?,
    private val onClick: (AuthenticationResponse) -> Unit,
    private val backgroundSession: Boolean,
    private val activity: MainActivity
) : (Services) -> Disposable {
    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMerchantMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The view is hidden before the callback runs, so the spinner is gone even if
                    // onClick moves to another screen.
                    loading?.visibility = View.GONE
                    onClick(it)
                }, {
                    loading?.visibility = View.GONE
                    // Background sessions fail silently
                    if (!backgroundSession && !activity.isFinishing) {
                        // This is skipped while the activity is finishing, because a dialog needs
                        // a live activity window.
                        activity.showErrorDialog(it.message.toString())
                    }
                })
    }
}
