/*
 * Decides whether onboarding goes to the login screen or authenticates straight away, and runs the
 * authentication. Execute pauses the flow, then takes one of three paths: it sends the user to
 * login, authenticates with the stored msisdn and no pin, or returns to splash when parameters are
 * missing. The UI feeds credentials back through onLogIn and validation problems through
 * onLoginCodesInvalid. A successful authentication emits GO_TO_MAIN, and failures go to
 * onApiFailure.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.domain.onboarding.states.GO_TO_MAIN
import com.cyvafen.pesa.domain.onboarding.states.GO_TO_SPLASH
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.PAUSE_EXECUTION
import com.cyvafen.pesa.domain.onboarding.states.goToLogin
import com.cyvafen.pesa.domain.onboarding.states.loginFormInvalid
import com.cyvafen.pesa.domain.preferences.UserPreferences
import unnamed.truncateToken

class LogUserInStep(
        interactor: OnboardingInteractor,
        api: TigoApi,
        private val preferences: UserPreferences
) : OnboardingStep(interactor) {

    private val tag = Tag(Layer.INTERACTOR, this)

    /**
     * Built once per step from the same API and preferences, and reused by every authenticate
     * call.
     */
    private val authenticateInteractor = AuthenticateInteractor(api, preferences)

    override fun execute(state: OnboardingState) {
        val tag = tag.method("execute")
        emitPartialState(PAUSE_EXECUTION)
        state.parameters?.let {
            // Login is shown only when parameters require it and legacy preferences are not known
            // to be valid. For example, loginRequired true with legacyPreferences null leads to
            // login, while loginRequired null always authenticates directly.
            if (it.loginRequired == true && state.legacyPreferences?.areValid != true) {
                logDebug(tag) { "Login required in parameters - about to take user to the login screen" }
                emitPartialState(goToLogin(
                        when {
                            // The form is prefilled with the stored msisdn only when
                            // msisdnInLoginRequired is true; otherwise it opens empty.
                            it.msisdnInLoginRequired == true -> preferences.retrieveMsisdn().let { msisdn -> if (msisdn.isNotEmpty() || it.headerEnrichmentEnabled == true) msisdn else "" }
                            else -> ""
                        }
                ))
            } else {
                logDebug(tag) { "Login wasn't required in parameters - about to authenticate the user straight away" }
                authenticate(preferences.retrieveMsisdn(), null)
            }
        } ?: run {
            emitPartialState(GO_TO_SPLASH)
            logError(tag) { "Possible implementation error: Parameters was null on LogUserInStep. Going back to splash screen..." }
        }
    }

    fun onLogIn(msisdn: String, pin: String?) = authenticate(msisdn, pin)

    fun onLoginCodesInvalid(loginCodes: LoginCodes) = emitPartialState(loginFormInvalid(loginCodes))

    private fun authenticate(msisdn: String, pin: String?) {
        // The second callback receives the token value from the response and reports it as a
        // MISSING_TOKEN failure; the first callback only logs.
        authenticateInteractor.authenticate(msisdn, pin,
                { logDebug(tag.method("authenticate")) { "Logged in successfully. Retrieved token as: '${it.truncateToken()}' and about to take user to the main screen." } },
                { onApiFailure(OnboardingException(ErrorType.MISSING_TOKEN, "After an authentication attempt, session token in the response was: '$it'")) }
        ).subscribe({ emitPartialState(GO_TO_MAIN) }, this::onApiFailure)
    }
}
