/*
 * Exposes the cached parameters' banners list to callers, leaving a null list as null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Banners

internal object DisplayBannersCachedBanners : (Services) -> List<Banners>? {
    override fun invoke(services: Services): List<Banners>? = services.getCachedParameters.banners
}
