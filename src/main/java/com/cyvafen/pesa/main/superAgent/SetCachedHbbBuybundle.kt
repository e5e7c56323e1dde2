/*
 * Overwrites services.cachedHBBBuybundle with the given HBB offer response, and
 * SetCachedHbbBuybundleForUser writes this same field.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

internal class SetCachedHbbBuybundle(private val alloffer: AllHBBofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedHBBBuybundle = alloffer
    }
}
