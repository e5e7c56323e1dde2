/*
 * Stores the AllHBBofferResponse given at construction in services.cachedHBBBuybundle, replacing
 * whatever value that field held before.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

class SetCachedHBBBuybundle(private val user: AllHBBofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedHBBBuybundle = user
    }
}
