/*
 * Captures an offers response when built and hands it to the services cache only when it is later
 * invoked.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

class SetCachedHbbBuybundle(val alloffer: AllHBBofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedHBBBuybundle(alloffer)
    }
}
