package com.cyvafen.pesa.domain.onboarding.states

internal object ResumeExecutionState : (OnboardingState) -> OnboardingState {
    /**
     * Same flag change as acknowledging an error, but the view state is left untouched.
     */
    override fun invoke(it: OnboardingState): OnboardingState = it
        .copy(pauseExecution = false)
}
