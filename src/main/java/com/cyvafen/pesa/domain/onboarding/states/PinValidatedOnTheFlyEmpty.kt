/*
 * Starts from the empty registration codes and applies only the given validated PIN field to them,
 * leaving everything else empty.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.validation.ValidatableField

internal class PinValidatedOnTheFlyEmpty(private val pin: ValidatableField<String>): () -> RegistrationCodes {
    override fun invoke(): RegistrationCodes {
        return RegistrationCodes.EMPTY.withPinCode(pin)
    }
}
