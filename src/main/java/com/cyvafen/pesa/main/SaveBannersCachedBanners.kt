/*
 * Returns the banners list held in the cached parameters; a null list stays null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Banners

internal object SaveBannersCachedBanners : (Services) -> List<Banners>? {
    override fun invoke(services: Services): List<Banners>? = services.getCachedParameters.banners
}
