package com.cyvafen.pesa.domain.onboarding.states

internal object LanguageSelectedState : (OnboardingState) -> OnboardingState {
    /**
     * Unlike ShowLanguageScreenState, this neither changes the step nor pauses execution.
     */
    override fun invoke(it: OnboardingState): OnboardingState = it
        .withViewState(LanguageSelectedViewState)
}
