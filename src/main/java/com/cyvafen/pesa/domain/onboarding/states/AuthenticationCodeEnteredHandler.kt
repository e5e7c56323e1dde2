/*
 * Applies the injected withAuthentication transform to codes the caller already holds.
 * AuthenticatedRegistrationCodes differs here, since it always starts from the empty codes.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class AuthenticationCodeEnteredHandler(
    private val withAuthentication: (
        RegistrationCodes
    ) -> RegistrationCodes
) : (RegistrationCodes) -> RegistrationCodes {
    override fun invoke(codes: RegistrationCodes): RegistrationCodes = codes
        .run(withAuthentication)
}
