/*
 * Supplies no registration codes; passed as ifNewRequired, it leaves absent codes null.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal object NullRegistrationCodes : () -> RegistrationCodes? {
    override fun invoke(): RegistrationCodes? = null
}
