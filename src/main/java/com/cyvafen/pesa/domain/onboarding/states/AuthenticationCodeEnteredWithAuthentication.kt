/*
 * Maps registration codes to a copy whose authentication code is the entered text, wrapped as an
 * unvalidated field so it still awaits validation.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.validation.UnvalidatedField

internal class AuthenticationCodeEnteredWithAuthentication(private val authenticationCode: String): (RegistrationCodes) -> RegistrationCodes {
    override fun invoke(codes: RegistrationCodes): RegistrationCodes {
        return codes.withAuthenticationCode(UnvalidatedField(authenticationCode))
    }
}
