/*
 * Returns the cached favourite id from Services, or null, as its nullable type permits.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object FavouriteIdFirst : Function1<Services, String?> {
        override fun invoke(services: Services): String? {
            return services.getCachedFavouriteId
        }
    }
