/*
 * Routes the onboarding state's view state through CallSupportViewState by way of withViewState.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal object CallSupportState : (OnboardingState) -> OnboardingState {
    override fun invoke(state: OnboardingState): OnboardingState = state
        .withViewState(CallSupportViewState)
}
