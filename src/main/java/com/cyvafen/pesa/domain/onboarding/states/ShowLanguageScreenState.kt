/*
 * Moves to the LANGUAGE_SELECTION step and sets pauseExecution, which LanguageSelectedState clears
 * after a language has been chosen.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep

internal object ShowLanguageScreenState : (OnboardingState) -> OnboardingState {
    override fun invoke(state: OnboardingState): OnboardingState = state
        .onStep(OnboardingUiStep.LANGUAGE_SELECTION)
        .copy(pauseExecution = true)
}
