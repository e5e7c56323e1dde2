/*
 * Stores false through preferences.saveCalledFromTigoShop, clearing that flag when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object CalledFromTigoShopClearer : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCalledFromTigoShop(false)
    }
}
