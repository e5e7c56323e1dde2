/*
 * Returns the cached favourite flag from Services, and passes a null value through unchanged.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object FavouriteFlagFromServices: Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsFavourite
    }
}
