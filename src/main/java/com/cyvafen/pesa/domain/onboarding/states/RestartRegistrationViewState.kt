/*
 * Resets the view state for a new registration: it gets a step history built from
 * LANGUAGE_SELECTION, no registration view state, no interrupt and empty login codes. The
 * exception, api state and other fields are kept.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.StepsHistoryStack

internal object RestartRegistrationViewState : (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState): OnboardingViewState = viewState
        .copy(
            stepsStack = StepsHistoryStack(OnboardingUiStep.LANGUAGE_SELECTION),
            registrationViewState = null,
            loginCodes = LoginCodes.EMPTY,
            interrupt = null
        )
}
