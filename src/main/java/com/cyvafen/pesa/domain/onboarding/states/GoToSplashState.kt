/*
 * Moves the onboarding state to the SPLASH UI step by calling onStep; no other field is touched
 * here.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep

internal object GoToSplashState : (OnboardingState) -> OnboardingState {
    override fun invoke(state: OnboardingState): OnboardingState = state
        .onStep(OnboardingUiStep.SPLASH)
}
