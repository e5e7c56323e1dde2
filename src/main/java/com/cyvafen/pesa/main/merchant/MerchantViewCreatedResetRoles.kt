/*
 * Sets the three cached role flags on Services: merchant to true, wakala and super agent to false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantViewCreatedResetRoles : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsWakala = false
        services.cachedIsMerchant = true
        services.cachedIsSuperAgent = false
    }
}
