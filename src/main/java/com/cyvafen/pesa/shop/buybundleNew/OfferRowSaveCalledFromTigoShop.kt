/*
 * Saves true through the saveCalledFromTigoShop setter on the preferences held by the given
 * Services.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object OfferRowSaveCalledFromTigoShop : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCalledFromTigoShop(true)
    }
}
