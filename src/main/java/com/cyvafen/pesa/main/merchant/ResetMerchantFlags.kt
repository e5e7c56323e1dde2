/*
 * Sets cachedIsWakala, cachedIsMerchant and cachedIsSuperAgent on services to false; other cached
 * fields stay unchanged.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object ResetMerchantFlags : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedIsWakala = false
        services.cachedIsMerchant = false
        services.cachedIsSuperAgent = false
    }
}
