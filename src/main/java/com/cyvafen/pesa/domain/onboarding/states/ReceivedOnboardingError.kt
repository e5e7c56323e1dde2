/*
 * Records the onboarding exception on a copy of the view state, replacing any exception stored
 * before.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException

internal class ReceivedOnboardingError(private val exception: OnboardingException): (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState): OnboardingViewState =
        viewState.copy(exception = exception)
}
