/*
 * Keeps the details passed at construction and, on each call, assigns them to the services'
 * cachedReferalCode.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails

internal class CacheReferalCode(
    private val referalCodeDetails: ReferalCodeDetails
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedReferalCode = referalCodeDetails
    }
}
