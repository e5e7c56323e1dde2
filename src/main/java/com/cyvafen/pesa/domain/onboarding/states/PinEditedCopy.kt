/*
 * Sets the PIN by copying the registration codes, wrapping the edited text as an unvalidated field
 * and keeping the other codes.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.validation.UnvalidatedField

internal class PinEditedCopy(private val editedPin: String): (RegistrationCodes) -> RegistrationCodes {
    override fun invoke(codes: RegistrationCodes): RegistrationCodes {
        return codes.copy(pin = UnvalidatedField(editedPin))
    }
}
