/*
 * Copies fetched parameters into the view state: supported locales as given, and the support phone
 * number, where a null becomes an empty string.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.api.responses.Parameters

internal class ParametersFetched(private val parameters: Parameters): (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState): OnboardingViewState {
        return viewState.copy(
            supportedLocales = parameters.supportedLocales,
            supportPhoneNumber = parameters.customerSupportPhoneNumber.orEmpty(),
        )
    }
}
