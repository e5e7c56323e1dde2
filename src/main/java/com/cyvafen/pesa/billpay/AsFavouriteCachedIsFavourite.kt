/*
 * Returns the cached favourite flag from Services, passing null through unchanged.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object AsFavouriteCachedIsFavourite : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? =
        services.getCachedIsFavourite
}
