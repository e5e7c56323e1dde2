/*
 * Reads the cached promotionCampaign parameter and treats a null value as false.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object FcmTokenPromotionCampaign : Query<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.promotionCampaign?:false
    }
}
