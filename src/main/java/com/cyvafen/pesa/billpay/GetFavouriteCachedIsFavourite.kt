/*
 * Returns the cached favourite flag, keeping null rather than defaulting it.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object GetFavouriteCachedIsFavourite : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? = services.getCachedIsFavourite
}
