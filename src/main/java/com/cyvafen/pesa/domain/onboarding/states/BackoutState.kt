package com.cyvafen.pesa.domain.onboarding.states

internal object BackoutState : (OnboardingState) -> OnboardingState {
    /**
     * Only the view state is passed through BackoutViewStateReset; executionPaused is not set
     * here.
     */
    override fun invoke(it: OnboardingState): OnboardingState = it
        .withViewState(BackoutViewStateReset)
}
