/*
 * Moves the onboarding state to the MAIN UI step by calling onStep, and does nothing else.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep

internal object GoToMainState : (OnboardingState) -> OnboardingState {
    override fun invoke(state: OnboardingState): OnboardingState = state
        .onStep(OnboardingUiStep.MAIN)
}
