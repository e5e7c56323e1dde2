/*
 * Function object that puts the given codes into the registration view state, leaving that state
 * null when it is absent.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class RegistrationConfirmFormInvalid(
    private val codes: RegistrationCodes
) : (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(viewState: OnboardingViewState) =
        viewState.withRegistrationViewState { state -> state?.copy(codes = this@RegistrationConfirmFormInvalid.codes) }
}
