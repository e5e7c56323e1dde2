/*
 * Builds registration codes by starting from RegistrationCodes.EMPTY and applying the injected
 * withAuthentication transform once, so the result depends on that transform alone.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class AuthenticatedRegistrationCodes(
    private val withAuthentication: (
        RegistrationCodes
    ) -> RegistrationCodes) : () -> RegistrationCodes {
    override fun invoke(): RegistrationCodes = RegistrationCodes.EMPTY
        .run(withAuthentication)
}
