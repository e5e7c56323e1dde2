/*
 * Returns the cached promotionCampaign flag from the services, treating a null value as false
 * instead of throwing.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasPromotionCampaign : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean {
    val promotionCampaign = services.getCachedParameters.promotionCampaign
    return (promotionCampaign != null && services.getCachedParameters.promotionCampaign!!)
  }
}
