/*
 * Supplies the cached buyBundleUpdateTime, possibly null, which ActivePromotionFromFragment uses
 * as its sync time.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object SyncTimeForAlternate : Query<Services, String?> {
    override fun invoke(services: Services): String? {
        return services.getCachedParameters.buyBundleUpdateTime
    }
}
