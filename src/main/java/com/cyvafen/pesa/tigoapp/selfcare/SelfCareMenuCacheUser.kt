/*
 * Holds one ResponseData and, when invoked, stores it as the Services cachedSelfcare value,
 * replacing any earlier one.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.ResponseData

internal class SelfCareMenuCacheUser(
    private val user: ResponseData
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedSelfcare = user
    }
}
