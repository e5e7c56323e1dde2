/*
 * Sets pauseExecution, which ResumeExecutionState and LanguageSelectedState later clear again.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal object PauseExecutionState : (OnboardingState) -> OnboardingState {
    override fun invoke(state: OnboardingState): OnboardingState = state
        .copy(pauseExecution = true)
}
