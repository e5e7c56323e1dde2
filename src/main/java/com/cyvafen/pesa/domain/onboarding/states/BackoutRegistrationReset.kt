package com.cyvafen.pesa.domain.onboarding.states

/**
 * The registration view state holds no exception of its own, so it is passed on as it is.
 */
internal object BackoutRegistrationReset : (RegistrationViewState?) -> RegistrationViewState? {
    override fun invoke(state: RegistrationViewState?): RegistrationViewState? =
        state
}
