/*
 * Replaces only the api state of an onboarding view state and leaves every other field unchanged.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.api.ApiState

internal class ApiStateChangedViewState(
    private val state: ApiState
) : (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState): OnboardingViewState = viewState
        .copy(apiState = state)
}
