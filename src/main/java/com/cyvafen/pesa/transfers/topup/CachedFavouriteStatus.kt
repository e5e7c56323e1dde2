/*
 * Returns the favourite flag cached on Services and passes a null value straight through.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

internal object CachedFavouriteStatus : Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? = services.getCachedIsFavourite
}
