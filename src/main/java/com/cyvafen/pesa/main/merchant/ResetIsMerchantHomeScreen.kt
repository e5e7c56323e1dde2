/*
 * Sets services.cachedIsMerchantHomeScreen to false, so later reads of that cache see it cleared.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object ResetIsMerchantHomeScreen : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsMerchantHomeScreen = false
    }
}
