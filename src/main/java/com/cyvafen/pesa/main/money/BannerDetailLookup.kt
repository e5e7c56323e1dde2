/*
 * Returns the banner detail from the promotional banner data in the services' cached parameters.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.PromotionalBannerDetail

object BannerDetailLookup : (Services) -> PromotionalBannerDetail? {
  override fun invoke(services: Services): PromotionalBannerDetail? {
    val promotionalBannerData = services.getCachedParameters.promotionalBannerData
    // Throws when no promotional banner data is cached.
    return promotionalBannerData!!.bannerDetail
  }
}
