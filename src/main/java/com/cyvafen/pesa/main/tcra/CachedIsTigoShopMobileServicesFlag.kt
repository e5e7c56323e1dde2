/*
 * Reads the cached Tigo Shop mobile services flag from Services, for use with fromServices.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services

internal object CachedIsTigoShopMobileServicesFlag : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getCachedIsTigoShopMobileServices
}
