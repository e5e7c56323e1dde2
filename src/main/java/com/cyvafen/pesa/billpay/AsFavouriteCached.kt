/*
 * Returns the favourite flag already cached on Services, without any lookup.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

private object AsFavouriteCached : (Services) -> Boolean {

    override fun invoke(service: Services): Boolean = service.getCachedIsFavourite
}
