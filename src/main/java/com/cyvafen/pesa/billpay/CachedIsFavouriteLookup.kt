/*
 * Reads the cached favourite flag from Services, which may be null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object CachedIsFavouriteLookup: (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedIsFavourite
}
