package com.cyvafen.pesa.domain.onboarding.states

internal object PauseExecutionState : (OnboardingState) -> OnboardingState {
    /**
     * Undone by ResumeExecutionState or by acknowledging an onboarding error.
     */
    override fun invoke(it: OnboardingState): OnboardingState = it
        .copy(pauseExecution = true)
}
