/*
 * Sets the cachedIsTigoShopMobileServices flag on Services to true; nothing here resets it.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object SetTigoShopMobileServicesCached : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsTigoShopMobileServices = true
    }
}
