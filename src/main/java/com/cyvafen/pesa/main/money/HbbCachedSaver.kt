/*
 * Holds an HBB offer response and, when invoked, stores it as the cached HBB buy-bundle response
 * on Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

internal class HbbCachedSaver(private val alloffer: AllHBBofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedHBBBuybundle(alloffer)
    }
}
