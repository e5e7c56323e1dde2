/*
 * Sets the cached merchant home screen flag on Services to false when invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantShowListHomeScreenOff : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedIsMerchantHomeScreen = false
    }
}
