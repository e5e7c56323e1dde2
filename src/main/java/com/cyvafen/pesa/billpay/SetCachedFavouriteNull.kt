/*
 * Clears the cached favourite flag by storing null in Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object SetCachedFavouriteNull : (Services) -> Unit {
    override fun invoke(services: Services) { services.setCachedIsFavourite(null) }
}
