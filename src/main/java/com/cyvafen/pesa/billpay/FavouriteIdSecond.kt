/*
 * Reads the same nullable cached favourite id as FavouriteIdFirst and FavouriteIdThird.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object FavouriteIdSecond : Function1<Services, String?> {
            override fun invoke(services: Services): String? {
                return services.getCachedFavouriteId
            }
        }
