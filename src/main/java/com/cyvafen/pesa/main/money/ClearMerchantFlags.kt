/*
 * Resets the cached super agent, wakala and merchant flags on Services to false.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ClearMerchantFlags : Action<Services> {
    override fun invoke(services: Services) {
        services.cachedIsSuperAgent = false
        services.cachedIsWakala = false
        services.cachedIsMerchant = false
    }
}
