/*
 * Does the same lookup as CachedFavouriteStatus and returns the cached, nullable favourite flag.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

internal object FavouriteStatus : Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? = services.getCachedIsFavourite
}
