/*
 * Returns the cached favourite flag from Services, which may be null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object AsFavouriteGetter : (Services) -> kotlin.Boolean? {
    override fun invoke(services: Services): Boolean? = services.getCachedIsFavourite

}
