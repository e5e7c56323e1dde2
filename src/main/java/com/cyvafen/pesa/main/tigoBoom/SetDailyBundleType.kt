/*
 * Stores "DAILY" as the cached bundle type on Services, replacing any earlier value.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object SetDailyBundleType : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedTigoBoomBuyBundleType = "DAILY"
    }
}
