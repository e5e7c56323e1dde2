/*
 * Passes the given registration codes to the wrapped update function and returns its result,
 * adding no logic of its own.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class CodeFetchedApplied(private val withAuthentication: (RegistrationCodes) -> RegistrationCodes): (RegistrationCodes) -> RegistrationCodes {
    override fun invoke(codes: RegistrationCodes): RegistrationCodes {
        return withAuthentication(codes)
    }
}
