/*
 * Resets the services' cachedIsMerchantHomeScreen property to false each time it runs.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object ClearCachedIsMerchantHomeScreen : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsMerchantHomeScreen = false
    }

}
