/*
 * Reads the cached dec2020_IMTPromotion_Banner flag from the services, giving false in place of a
 * null value.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object BannerDetailsImtPromotionBanner : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? = if (services.getCachedParameters.dec2020_IMTPromotion_Banner != null) services.getCachedParameters.dec2020_IMTPromotion_Banner else false
}
