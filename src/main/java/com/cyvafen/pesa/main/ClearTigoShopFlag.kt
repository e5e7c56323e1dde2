/*
 * Resets the in-memory cachedIsTigoShopMobileServices flag on Services to false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ClearTigoShopFlag : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsTigoShopMobileServices = false
    }
}
