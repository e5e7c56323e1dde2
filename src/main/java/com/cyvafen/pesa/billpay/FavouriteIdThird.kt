/*
 * Gives the cached favourite id from Services, and the nullable result must be checked.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object FavouriteIdThird : Function1<Services, String?> {
        override fun invoke(services: Services): String? {
            return services.getCachedFavouriteId
        }
    }
