/*
 * Returns true only when cached parameters hold promotionCampaign equal to true; both false and
 * null give false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object GiftBoxPromotionCampaignCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.promotionCampaign == true
    }
}
