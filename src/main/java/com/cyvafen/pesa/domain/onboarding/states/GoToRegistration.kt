/*
 * Ignores the current registration view state, even a null one, and always returns the state given
 * at construction.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal class GoToRegistration(private val registrationViewState: RegistrationViewState): (RegistrationViewState?) -> RegistrationViewState? {
    override fun invoke(state: RegistrationViewState?): RegistrationViewState? {
        return registrationViewState
    }
}
