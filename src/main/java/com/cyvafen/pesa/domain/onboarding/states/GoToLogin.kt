/*
 * Moves the onboarding state to the login step, then clears the loading flag on the result of that
 * step change.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep

internal object GoToLogin: (OnboardingState) -> OnboardingState {
    override fun invoke(state: OnboardingState): OnboardingState {
        return state.onStep(OnboardingUiStep.LOGIN).copy(isLoading = false)
    }
}
