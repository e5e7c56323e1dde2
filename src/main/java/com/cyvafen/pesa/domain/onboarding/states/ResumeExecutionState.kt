/*
 * Clears pauseExecution without touching the step or the view state, which undoes
 * PauseExecutionState.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal object ResumeExecutionState : (OnboardingState) -> OnboardingState {
    override fun invoke(state: OnboardingState): OnboardingState = state
        .copy(pauseExecution = false)
}
