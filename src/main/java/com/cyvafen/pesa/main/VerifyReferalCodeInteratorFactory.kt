/*
 * Creates a new VerifyReferalCodeInterator over the shared api and preferences on every
 * invocation.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object VerifyReferalCodeInteratorFactory : (Services) -> VerifyReferalCodeInterator {

    override fun invoke(services: Services): VerifyReferalCodeInterator {
        return VerifyReferalCodeInterator(services.api, services.preferences)
    }

}
