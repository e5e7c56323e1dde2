/*
 * Creates a new OffersInterator on each call, wired to the Services api and preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.OffersInterator

internal object OfferDetailsResponse : (Services) -> OffersInterator {
    override fun invoke(services: Services): OffersInterator =
        OffersInterator(services.api, services.preferences)
}
