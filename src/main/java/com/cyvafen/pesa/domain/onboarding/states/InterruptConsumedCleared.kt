/*
 * Returns a copy of the onboarding view state with its interrupt cleared to null.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal object InterruptConsumedCleared: (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState): OnboardingViewState {
        return viewState.copy(interrupt = null)
    }
}
