/*
 * Derives the interrupt before clearing the exception, because the interrupt step reads that
 * exception, and then lifts the execution pause.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal object OnboardingErrorAcknowledgedState : (OnboardingState) -> OnboardingState {
    override fun invoke(state: OnboardingState): OnboardingState = state
        .withViewState(OnboardingErrorAcknowledgedInterrupt)
        .withViewState(OnboardingErrorAcknowledgedClear)
        .copy(pauseExecution = false)
}
