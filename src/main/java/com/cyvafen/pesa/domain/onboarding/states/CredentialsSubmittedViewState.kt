/*
 * Copies a registration view state with the submitted credentials; a null state stays null through
 * the safe call, so nothing is created.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials

internal class CredentialsSubmittedViewState(private val credentials: RegistrationCredentials): (RegistrationViewState?) -> RegistrationViewState? {
    override fun invoke(state: RegistrationViewState?): RegistrationViewState? {
        return state?.copy(credentials = credentials)
    }
}
