/*
 * Saves true as the called-from-shop flag in the preferences on Services.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object InitilizeOffersRowSetCalledFromShop : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCalledFromTigoShop(true)
    }
}
