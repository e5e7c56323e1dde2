package com.cyvafen.pesa.domain.onboarding.states

internal object OnboardingErrorAcknowledgedState : (OnboardingState) -> OnboardingState {
    override fun invoke(it: OnboardingState): OnboardingState = it
        .withViewState(OnboardingErrorAcknowledgedInterrupt)
        .withViewState(OnboardingErrorAcknowledgedClear)
        .copy(pauseExecution = false)
}
