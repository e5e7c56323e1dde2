/*
 * Sets services.cachedIsMerchantHomeScreen to false and touches no other field of services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object ResetMerchantHomeScreen : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedIsMerchantHomeScreen = false
    }
}
