/*
 * Returns the banners list from the cached parameters directly; a null list passes through.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Banners

internal object DisplayBannersBannerList : (Services) -> List<Banners>? {
    override fun invoke(services: Services): List<Banners>? = services.getCachedParameters.banners
}
