/*
 * Sets the authentication code of the given registration codes to the fetched text, marked
 * unvalidated so later validation still applies to it.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.validation.UnvalidatedField

internal class CodeFetchedUnvalidated(private val fetchedCode: String): (RegistrationCodes) -> RegistrationCodes {
    override fun invoke(codes: RegistrationCodes): RegistrationCodes {
        return codes.withAuthenticationCode(UnvalidatedField(fetchedCode))
    }
}
