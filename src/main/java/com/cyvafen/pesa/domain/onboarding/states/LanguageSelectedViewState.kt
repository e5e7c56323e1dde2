/*
 * Marks the view state with the LANGUAGE_SELECTED interrupt, which LanguageSelectedState applies
 * while it clears the pause.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal object LanguageSelectedViewState : (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState): OnboardingViewState = viewState
        .copy(interrupt = OnboardingInterrupt.LANGUAGE_SELECTED)
}
