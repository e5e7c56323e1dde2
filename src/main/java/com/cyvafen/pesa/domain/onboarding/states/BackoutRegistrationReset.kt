package com.cyvafen.pesa.domain.onboarding.states

/**
 * A null registration state stays null; otherwise only the exception is cleared.
 */
internal object BackoutRegistrationReset : (RegistrationViewState?) -> RegistrationViewState? {
    override fun invoke(state: RegistrationViewState?): RegistrationViewState? =
        state?.copy(exception = null)
}
