/*
 * Writes true to the called-from-shop preference on each invoke; repeated calls leave the same
 * value.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object SetupTabBuybundleOfferrowSaveCalledFromShop : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCalledFromTigoShop(true)
    }
}
