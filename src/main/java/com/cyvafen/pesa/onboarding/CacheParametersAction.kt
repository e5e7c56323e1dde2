/*
 * Holds a Parameters value and assigns it to cachedParameters on Services when invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal class CacheParametersAction(private val user: Parameters) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedParameters = user
    }
}
