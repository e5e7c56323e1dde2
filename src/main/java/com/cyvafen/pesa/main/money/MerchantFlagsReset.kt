/*
 * Sets the cached super-agent, wakala and merchant flags on Services to false, which clears all
 * three merchant-type flags.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MerchantFlagsReset {
    operator fun invoke(services: Services) {
        services.cachedIsSuperAgent = false
        services.cachedIsWakala = false
        services.cachedIsMerchant = false
    }
}
