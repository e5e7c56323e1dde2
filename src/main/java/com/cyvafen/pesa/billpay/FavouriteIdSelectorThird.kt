/*
 * Gives back the cached favourite id held by Services, possibly null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object FavouriteIdSelectorThird : (Services) -> String? {
    override fun invoke(services: Services): String? = services.getCachedFavouriteId
}
