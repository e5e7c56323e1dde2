package com.cyvafen.pesa.domain.onboarding.states

internal object LanguageSelectedState : (OnboardingState) -> OnboardingState {
    /**
     * Unlike ShowLanguageScreenState, this does not change the step; it ends the pause that screen
     * set, so the step after the language choice runs.
     */
    override fun invoke(state: OnboardingState): OnboardingState = state
        .withViewState(LanguageSelectedViewState)
        .copy(pauseExecution = false)
}
