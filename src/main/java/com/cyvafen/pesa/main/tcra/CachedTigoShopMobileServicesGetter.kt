/*
 * Returns the same cached flag from Services as CachedIsTigoShopMobileServicesFlag does.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services

internal object CachedTigoShopMobileServicesGetter : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getCachedIsTigoShopMobileServices
}
