/*
 * Runs the wrapped update function on the empty registration codes, giving a starting value when
 * none exists yet.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class CodeFetchedEmpty(private val withAuthentication: (RegistrationCodes) -> RegistrationCodes): () -> RegistrationCodes {
    override fun invoke(): RegistrationCodes {
        return withAuthentication(RegistrationCodes.EMPTY)
    }
}
