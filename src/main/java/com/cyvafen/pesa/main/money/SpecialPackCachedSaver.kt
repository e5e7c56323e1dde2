/*
 * Holds a single special-offer item and, when invoked, stores it on Services through
 * setCachedSpecialPackItem.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal class SpecialPackCachedSaver(private val specialOffer: BundleOfferData) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedSpecialPackItem(specialOffer)
    }
}
