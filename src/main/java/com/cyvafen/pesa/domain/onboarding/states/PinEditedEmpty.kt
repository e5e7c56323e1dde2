/*
 * Applies the wrapped PIN updater to the empty registration codes, for when no codes exist yet.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class PinEditedEmpty(private val withPin: (RegistrationCodes) -> RegistrationCodes): () -> RegistrationCodes {
    override fun invoke(): RegistrationCodes {
        return withPin(RegistrationCodes.EMPTY)
    }
}
