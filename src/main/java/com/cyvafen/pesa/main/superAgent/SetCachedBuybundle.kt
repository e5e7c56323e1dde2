/*
 * Replaces services.cachedBuybundle with the given offer response, keeping the offers in memory
 * for later reads.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

internal class SetCachedBuybundle(private val alloffer: AllofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedBuybundle = alloffer
    }
}
