/*
 * Stores false as the cached favourite flag in Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object SetCachedFavouriteFalse : (Services) -> Unit {
    override fun invoke(services: Services) { services.setCachedIsFavourite(false) }
}
