/*
 * Sets the view state's interrupt to CALL_SUPPORT and overwrites any interrupt already set there.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal object CallSupportViewState : (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState): OnboardingViewState = viewState
        .copy(interrupt = OnboardingInterrupt.CALL_SUPPORT)
}
