/*
 * Immutable snapshot of the onboarding flow: each transition returns a copy with a new step
 * history or registration sub-state, and the current step decides whether the action bar shows. A
 * fresh state starts at SPLASH with empty login codes and IDLE API state.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.StepsHistoryStack
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import java.util.Locale

data class OnboardingViewState(
    val stepsStack: StepsHistoryStack = StepsHistoryStack(OnboardingUiStep.SPLASH),
    val registrationViewState: RegistrationViewState? = null,
    val loginCodes: LoginCodes = LoginCodes.EMPTY,
    var supportedLocales: List<Locale> = listOf(),
    val supportPhoneNumber: String = "",
    val interrupt: OnboardingInterrupt? = null,
    val exception: OnboardingException? = null,
    private val apiState: ApiState = IDLE
) : ApiAwareViewState {

    /**
     * Hidden on the NONE, splash, language selection and main steps, and shown on any other step.
     */
    val actionBarVisible: Boolean
        get() = when (stepsStack.currentUiStep) {
            OnboardingUiStep.NONE,
            OnboardingUiStep.SPLASH,
            OnboardingUiStep.LANGUAGE_SELECTION,
            OnboardingUiStep.MAIN -> false
            else -> true
        }

    /**
     * The stack itself computes the next history; this state only wraps the result in a copy.
     */
    fun onStep(step: OnboardingUiStep): OnboardingViewState = copy(stepsStack = stepsStack.on(step))

    fun onPrevious(): OnboardingViewState = copy(stepsStack = stepsStack.onPrevious())

    override val currentApiState: ApiState get() = apiState

    /**
     * The transform receives null before any registration state exists, and it may return null to
     * clear it.
     */
    fun withRegistrationViewState(transformation: (RegistrationViewState?) -> RegistrationViewState?) =
        copy(registrationViewState = transformation(registrationViewState))
}
