/*
 * Function object that replaces only the terms-and-conditions flag in given registration codes,
 * wrapping the stored boolean as unvalidated.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.validation.UnvalidatedField

internal class AcceptanceRegistrationCodes(
    private val acceptance: Boolean
) : (RegistrationCodes) -> RegistrationCodes {
    override fun invoke(codes: RegistrationCodes) =
        codes.copy(termsAndConditionsAccepted = UnvalidatedField(this@AcceptanceRegistrationCodes.acceptance))
}
