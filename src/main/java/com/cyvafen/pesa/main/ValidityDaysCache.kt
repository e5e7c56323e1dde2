/*
 * Stores a virtual-card validity response on the shared Services, replacing any value cached there
 * before.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardValidity

internal class ValidityDaysCache(
    private val validity: ResponseVirtualCardValidity
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedVirtualCardValidityDays = validity
    }
}
