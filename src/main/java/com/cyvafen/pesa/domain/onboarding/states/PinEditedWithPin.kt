/*
 * Sets the PIN through withPinCode, wrapping the edited text as an unvalidated field so it still
 * awaits validation.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.validation.UnvalidatedField

internal class PinEditedWithPin(private val editedPin: String): (RegistrationCodes) -> RegistrationCodes {
    override fun invoke(codes: RegistrationCodes): RegistrationCodes {
        return codes.withPinCode(UnvalidatedField(editedPin))
    }
}
