package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.BackpressSupportingView
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials
import com.cyvafen.pesa.domain.onboarding.states.OnboardingInterrupt
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState

import io.reactivex.Maybe
import io.reactivex.Observable

import java.util.Locale

/**
 * User interface capable of displaying [OnboardingPart]s is required to implement this
 * contract. Exposes a set of possible user actions (including a lifecycle action - [begin],
 * which is located here due to unavailability in the domain module of the concepts of Android
 * lifecycle) as RxJava [Observable]s and accepts the current [OnboardingViewState] for
 * rendering.
 */
interface OnboardingView : ApiAwareRenderingView<OnboardingViewState>, BackpressSupportingView {
    /**
     * Signal from the [OnboardingView] implementation that necessary resources for the
     * business flow started and business flow execution can be started.
     */
    fun onboardingTriggerIntention(): Maybe<Unit>

    /**
     * User has selected some language & is on this language selection screen. Emits
     * the newly selected [Locale].
     */
    fun languageSelectionIntentions(): Observable<Locale>

    /**
     * User selected they want to register & is on the credential submission step of the
     * registration flow. Emits the registration credentials (msisdn & id-pass) which can be
     * either valid or invalid.
     */
    fun credentialsSubmissionIntentions(): Observable<RegistrationCredentials>

    /**
     * Credentials were submitted & validated on the server side and we are currently
     * on the authentication screen of the registration flow. Emits the registration
     * authentication codes (authentication code & PIN) which can be either valid or invalid.
     */
    fun registrationAuthenticationIntentions(): Observable<RegistrationCodes>

    /**
     * User is on the authentication screen of the registration flow but decided to start
     * from the beginning & re-enter credentials.
     */
    fun restartRegistrationIntentions(): Observable<Unit>

    /**
     * User has read the terms & conditions and confirmed they want to continue.
     */
    fun termsAndConditionsAcceptanceIntentions(): Observable<Boolean>

    /**
     * User accepted the terms & conditions and is about to enter a brand-new initial PIN-code.
     */
    fun pinEditedIntentions(): Observable<String>

    /**
     * PIN-code the user just edited needs & immediate validation, additionally changing
     * the active UI component to reflect the new PIN-code validination result afterwards.
     */
    fun pinCodeLostFocusIntentions(): Observable<String>

    /**
     * Authentication code the user entered in the previous registration step needs immediate
     * validation & further adjustion of the UI component to reflect the new result.
     */
    fun authenticationCodeLostFocusIntentions(): Observable<String>

    /**
     * Similar to [authenticationCodeLostFocusIntentions], but passes the intermediary result
     * to the business logic along with other registration authentication data to finish
     * the registration authentication successfully.
     */
    fun authenticationCodeEnteredIntentions(): Observable<String>

    /**
     * Emits after user accepted the terms & conditions & sets their initial PIN or
     * wants to redo the credential submission step.
     */
    fun goToTermsAndConditionsIntentions(): Observable<Unit>

    /**
     * User pressed the call-support button & a call should be initiated to the support.
     */
    fun callSupportIntentions(): Observable<Unit>

    /**
     * User pressed the login button & submitted their credentials & expect valid results
     * in the response.
     */
    fun loginIntentions(): Observable<LoginCodes>

    /**
     * User saw the [OnboardingErrorPart] with no corrective actions & pressed the "OK"
     * button acknowledging the error message to be shown.
     */
    fun onboardingErrorConsumedIntentions(): Observable<Unit>

    /**
     * User has seen the interrupt & the business flow should normalize.
     */
    fun onboardingInterruptConsumedIntentions(): Observable<OnboardingInterrupt>
}
