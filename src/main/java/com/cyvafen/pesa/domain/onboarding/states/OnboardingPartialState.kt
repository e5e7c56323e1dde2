/*
 * Defines the onboarding state machine's transitions as named objects whose plus() maps the
 * current OnboardingState to the next one. stateTransition wraps a lambda that has OnboardingState
 * as its receiver into an anonymous OnboardingPartialState carrying a log name. Fixed transitions
 * are top-level values holding one shared instance each, while parameterised ones are factory
 * functions that capture their arguments in the lambda and often put them in the name. Most
 * transitions chain copy, withViewState, onStep and withRegistrationCodes on the current state, so
 * when two calls set the same field, the later call's value is the one kept.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.domain.onboarding.migration.LegacyRegistrationPreferences
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials
import com.cyvafen.pesa.domain.validation.ValidatableField
import unnamed.obfuscatePin

/**
 * One named step of the onboarding state machine: plus() turns the current state into the next.
 */
abstract class OnboardingPartialState(val name: String) {
    /**
     * Declared as an operator, so callers write transition + state; the argument is the current
     * state and the result is the next one.
     */
    abstract operator fun plus(main: OnboardingState): OnboardingState
}

/**
 * Runs transformation with main as its receiver, so inside each lambda `this` is the current
 * state. Any object passed here, such as ResumeExecutionState, must therefore be usable as an
 * OnboardingState.() -> OnboardingState.
 */
private fun stateTransition(log: String, transformation: OnboardingState.() -> OnboardingState) = object : OnboardingPartialState(log) {
    override fun plus(main: OnboardingState) = transformation(main)
}


/**
 * Each of these values is built once when the file loads, and that single instance is reused for
 * every transition of its kind.
 */
val RESUME_EXECUTION = stateTransition("Execution resumed", ResumeExecutionState)

val PAUSE_EXECUTION = stateTransition("Execution paused", PauseExecutionState)

val SHOW_LANGUAGE_SCREEN = stateTransition("Navigating to language selection screen", ShowLanguageScreenState)

val GO_TO_MAIN = stateTransition("Navigating to the main screen", GoToMainState)

val BACKOUT = stateTransition("Backing out of current screen", BackoutState)

val CALL_SUPPORT = stateTransition("Calling support", CallSupportState)

val LANGUAGE_SELECTED = stateTransition("Language selected", LanguageSelectedState)

val GO_TO_SPLASH = stateTransition("Going to Splash Screen", GoToSplashState)

val RESTART_REGISTRATION = stateTransition("Restarting the registration process", RestartRegistrationState)

val ONBOARDING_ERROR_ACKNOWLEDGED = stateTransition("Onboarding error was acknowledged by the user (eg. error dialog dismissed)", OnboardingErrorAcknowledgedState)


/**
 * A mismatch between the consumed interrupt and the one on screen is only logged; the interrupt is
 * still cleared. isLoading is set after the view state, so it ends true for every interrupt except
 * LANGUAGE_SELECTED, which leaves it false.
 */
fun onboardingInterruptConsumed(interrupt: OnboardingInterrupt) = stateTransition("Onboarding interrupt consumed '$interrupt'") {
    if (viewState.interrupt != interrupt) {
        logError(Tag(Layer.PRESENTER, this, "onboardingInterruptConsumed"), InterruptConsumedMessage(interrupt, this))
    }
    withViewState(InterruptConsumedCleared)
        .copy(isLoading = interrupt != OnboardingInterrupt.LANGUAGE_SELECTED)
}


/**
 * The parameters are stored on the state and are also passed into the view state.
 */
fun parametersFetched(parameters: Parameters) = stateTransition("Parameters successfully fetched from the API") {
    copy(parameters = parameters).withViewState(ParametersFetched(parameters))
}


/**
 * Only stores the preferences; the view state and the step stay as they were.
 */
fun legacyPreferencesRetrieved(legacyPreferences: LegacyRegistrationPreferences) = stateTransition("Legacy preferences retrieved as: $legacyPreferences") {
    copy(legacyPreferences = legacyPreferences)
}


/**
 * The copy runs after onStep, so these values, including isLoading = false, are the ones that
 * remain.
 */
fun takeToRegistrationConfirmation(sentMsisdn: String, sentGuid: String) = stateTransition("Navigating to registration confirmation screen (automatically)") {
    onStep(OnboardingUiStep.REGISTRATION_AUTHENTICATE).copy(isLoading = false, sentMsisdn = sentMsisdn, sentGuid = sentGuid)
}


fun registrationAuthenticationRequested(codes: RegistrationCodes) = stateTransition("Registration authentication attempt made by the user") {
    withViewState(RegistrationAuthenticationRequested(codes))
}


/**
 * isLoading and the nested registration view state are set first, and the step is switched to
 * REGISTRATION_SUBMIT_CREDENTIALS afterwards.
 */
fun goToRegistration(registrationViewState: RegistrationViewState) = stateTransition("Navigating to registration screen") {
    copy(isLoading = true, viewState = viewState.withRegistrationViewState(GoToRegistration(registrationViewState)))
        .onStep(OnboardingUiStep.REGISTRATION_SUBMIT_CREDENTIALS)
}


/**
 * withRegistrationCodes receives both variants and applies one of them: a fresh value when new
 * codes are required, or a transformation of the existing codes otherwise.
 */
fun termsAndConditionsAccepted(acceptance: Boolean) = stateTransition("Acceptance of terms and conditions set to: $acceptance") {
    withRegistrationCodes(
        ifNewRequired = NullRegistrationCodes,
        ifTransformationRequired = AcceptanceRegistrationCodes(acceptance)
    )
}


fun pinEdited(editedPin: String) = stateTransition("Detected PIN being edited on the fly and changed to '${obfuscatePin(editedPin)}' now") {
    withRegistrationCodes(
        ifNewRequired = PinEditedEmpty(PinEditedWithPin(editedPin)),
        ifTransformationRequired = PinEditedCopy(editedPin)
    )
}


fun authenticationCodeEntered(authenticationCode: String) = stateTransition("Authentication code entered ('${obfuscatePin(authenticationCode)}") {
    withRegistrationCodes(
        ifNewRequired = AuthenticatedRegistrationCodes(AuthenticationCodeEnteredWithAuthentication(authenticationCode)),
        ifTransformationRequired = AuthenticationCodeEnteredHandler(AuthenticationCodeEnteredWithAuthentication(authenticationCode))
    )
}


/**
 * This overload reuses the shared GoToLogin transformation; the overload below also prepopulates
 * the MSISDN and sets isLoading to true last.
 */
fun goToLogin() = stateTransition("Navigating to login screen", GoToLogin)


fun goToLogin(prepopulatedMsisdn: String) = stateTransition("Navigating to login screen with prepopulated MSISDN '$prepopulatedMsisdn'") {
    onStep(OnboardingUiStep.LOGIN).withViewState(GoToLoginPrepopulated(prepopulatedMsisdn)).copy(isLoading = true)
}


/**
 * Only stores the PIN; any validation happens in other transitions.
 */
fun pinSubmitted(pin: String) = stateTransition("Injecting the state with set PIN ('${obfuscatePin(pin)})'") {
    copy(pin = pin)
}


fun pinValidatedOnTheFly(pin: ValidatableField<String>) = stateTransition("Pin validated on the fly ('${obfuscatePin(pin)}')") {
    withRegistrationCodes(ifNewRequired = PinValidatedOnTheFlyEmpty(pin), ifTransformationRequired = PinValidatedOnTheFlyApplied(pin))
}


fun authenticationCodeValidatedOnTheFly(code: ValidatableField<String>) = stateTransition("Authentication code validated on the fly ('${obfuscatePin(code)}')") {
    withRegistrationCodes(ifNewRequired = AuthenticationCodeValidatedOnTheFlyEmpty(code), ifTransformationRequired = AuthenticationCodeValidatedOnTheFlyApplied(code))
}


fun apiStateChangedTo(state: ApiState) = stateTransition("API state changes to: '$state'") {
    withViewState(ApiStateChangedViewState(state))
}

fun credentialsSubmitted(credentials: RegistrationCredentials) = stateTransition("Registration credentials have been submitted: '$credentials'") {
    withViewState(CredentialsSubmitted(credentials))
}


fun registrationConfirmFormInvalid(codes: RegistrationCodes) = stateTransition("Confirmation form invalid: '$codes'") {
    withViewState(RegistrationConfirmFormInvalid(codes))
}


fun loginFormInvalid(codes: LoginCodes) = stateTransition("Login form invalid '$codes'") {
    withViewState(LoginFormInvalid(codes))
}


/**
 * The fetched code is wrapped as unvalidated in both variants, the same way for a new or an
 * existing set of codes.
 */
fun codeFetched(fetchedCode: String) = stateTransition("Authentication code fetched as '${obfuscatePin(fetchedCode)}'") {
    withRegistrationCodes(
        ifNewRequired = CodeFetchedEmpty(CodeFetchedUnvalidated(fetchedCode)),
        ifTransformationRequired = CodeFetchedApplied(CodeFetchedUnvalidated(fetchedCode))
    )
}


fun receivedOnboardingError(exception: OnboardingException) = stateTransition("Got onboarding exception '$exception'") {
    // The copy is applied last, so isLoading is true after an error, not whatever the error view
    // state would set. Execution pauses until the error is acknowledged (which resumes it).
    withViewState(ReceivedOnboardingError(exception)).copy(isLoading = true, pauseExecution = true)
}
