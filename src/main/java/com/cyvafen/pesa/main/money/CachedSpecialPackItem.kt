/*
 * Reads the cached special pack bundle offer from the shared services, giving null when none is
 * cached.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal class CachedSpecialPackItem : (Services) -> BundleOfferData? {

    override fun invoke(services: Services): BundleOfferData? {
        return services.getCachedSpecialPackItem
    }
}
