/*
 * Supplies the cached buyBundleUpdateTime, possibly null, as the sync time for
 * ActivePromotionWithoutNotification.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object SyncTimeForPromotion : Query<Services, String?> {
    override fun invoke(services: Services): String? {
        return services.getCachedParameters.buyBundleUpdateTime
    }
}
