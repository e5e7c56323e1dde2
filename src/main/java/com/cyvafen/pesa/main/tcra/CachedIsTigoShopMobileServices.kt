/*
 * Returns the cached IsTigoShopMobileServices flag from Services, passing a null through
 * unchanged.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services

object CachedIsTigoShopMobileServices : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? =
        services.getCachedIsTigoShopMobileServices
}
