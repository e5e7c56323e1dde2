/*
 * Builds registration codes from the empty set with only the given validated authentication code
 * applied, for when no codes exist yet.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.validation.ValidatableField

internal class AuthenticationCodeValidatedOnTheFlyEmpty(private val code: ValidatableField<String>): () -> RegistrationCodes {
    override fun invoke(): RegistrationCodes {
        return RegistrationCodes.EMPTY.withAuthenticationCode(code)
    }
}
