/*
 * Returns the cached favourite id from Services, which may be null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object FavouriteIdSelectorFourth: (Services) -> String? {
    override fun invoke(services: Services): String? = services.getCachedFavouriteId
}
