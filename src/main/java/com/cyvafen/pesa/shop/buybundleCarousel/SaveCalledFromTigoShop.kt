/*
 * Saves true as the called-from-shop preference through the shared Services preferences object.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import com.cyvafen.pesa.Services

internal object SaveCalledFromTigoShop : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveCalledFromTigoShop(true)
    }

}
