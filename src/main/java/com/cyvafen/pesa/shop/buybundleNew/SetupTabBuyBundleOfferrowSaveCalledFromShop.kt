/*
 * Sets the called-from-shop preference to true on each call, whatever value was stored before;
 * nothing in this file clears it.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object SetupTabBuyBundleOfferrowSaveCalledFromShop : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCalledFromTigoShop(true)
    }
}
