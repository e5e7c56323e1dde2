package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.validation.UnvalidatedField

internal class PinEditedCopy(private val editedPin: String): (RegistrationCodes) -> RegistrationCodes {
    override fun invoke(it: RegistrationCodes): RegistrationCodes {
        // Sets pinCode directly through copy rather than withPinCode, as PinEditedWithPin does.
        return it.copy(pin = UnvalidatedField(editedPin))
    }
}
