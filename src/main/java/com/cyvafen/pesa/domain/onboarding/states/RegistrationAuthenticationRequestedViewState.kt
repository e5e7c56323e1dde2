/*
 * Copies a registration view state with the given codes; a null state stays null through the safe
 * call, so nothing is created.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class RegistrationAuthenticationRequestedViewState(
    private val codes: RegistrationCodes,
): (RegistrationViewState?) -> RegistrationViewState? {
    override fun invoke(state: RegistrationViewState?): RegistrationViewState? {
        return state?.copy(codes = codes)
    }
}
