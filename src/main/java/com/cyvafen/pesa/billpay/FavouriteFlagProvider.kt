/*
 * Returns the cached favourite flag from Services, so callers must handle a null result.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object FavouriteFlagProvider : Function1<Services, Boolean?> {
        override fun invoke(services: Services): Boolean? {
            return services.getCachedIsFavourite
        }
    }
