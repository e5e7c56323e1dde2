/*
 * Calls onPrevious on the view state, then hands BackoutRegistrationReset, which returns its
 * input, to withRegistrationViewState.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal object BackoutViewStateReset : (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState): OnboardingViewState = viewState
        .onPrevious()
        .withRegistrationViewState(BackoutRegistrationReset)
}
