/*
 * Reads the cached favourite id from Services; the result may be null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object FavouriteIdSelectorSecond : (Services) -> String? {
    override fun invoke(services: Services): String? = services.getCachedFavouriteId
}
