/*
 * Steps an onboarding state back by handing BackoutViewStateReset to withViewState.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal object BackoutState : (OnboardingState) -> OnboardingState {
    override fun invoke(state: OnboardingState): OnboardingState = state
        .withViewState(BackoutViewStateReset)
}
