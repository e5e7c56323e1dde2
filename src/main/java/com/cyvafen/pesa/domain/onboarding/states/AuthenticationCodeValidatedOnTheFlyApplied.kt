/*
 * Replaces the authentication code in the given registration codes with a field that already
 * carries an on-the-fly validation result.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.validation.ValidatableField

internal class AuthenticationCodeValidatedOnTheFlyApplied(private val code: ValidatableField<String>): (RegistrationCodes) -> RegistrationCodes {
    override fun invoke(codes: RegistrationCodes) = codes.withAuthenticationCode(code)
}
