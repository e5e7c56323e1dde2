package com.cyvafen.pesa.domain.onboarding.states

internal object CallSupportState : (OnboardingState) -> OnboardingState {
    /**
     * Raises the CALL_SUPPORT interrupt without changing the step or executionPaused.
     */
    override fun invoke(it: OnboardingState): OnboardingState = it
        .withViewState(CallSupportViewState)
}
