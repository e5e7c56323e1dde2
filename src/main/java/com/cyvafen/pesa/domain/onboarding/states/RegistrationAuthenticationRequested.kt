/*
 * Stores the requested codes in the registration view state by handing an updater to
 * withRegistrationViewState, which applies it to that nested state.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class RegistrationAuthenticationRequested(private val codes: RegistrationCodes): (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState): OnboardingViewState {
        return viewState.withRegistrationViewState(RegistrationAuthenticationRequestedViewState(codes))
    }
}
