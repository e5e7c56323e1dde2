/*
 * Drops the pending exception from the view state after its interrupt has been derived from it.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal object OnboardingErrorAcknowledgedClear : (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState): OnboardingViewState = viewState
        .copy(exception = null)
}
