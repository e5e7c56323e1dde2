/*
 * Stores "3 Days" (mixed case, unlike "DAILY") as the cached bundle type on Services.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object SetThreeDaysBundleType : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedTigoBoomBuyBundleType = "3 Days"
    }
}
