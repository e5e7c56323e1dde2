/*
 * Updates the onboarding view state by handing a credentials updater to withRegistrationViewState,
 * so the submitted credentials end up in the registration view state.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials

internal class CredentialsSubmitted(private val credentials: RegistrationCredentials): (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState): OnboardingViewState {
        return viewState.withRegistrationViewState(CredentialsSubmittedViewState(credentials))
    }
}
