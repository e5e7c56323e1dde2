package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep

internal object GoToSplashState : (OnboardingState) -> OnboardingState {
    /**
     * Moves to SPLASH through onStep; executionPaused is not changed here.
     */
    override fun invoke(it: OnboardingState): OnboardingState = it
        .onStep(OnboardingUiStep.SPLASH)
}
