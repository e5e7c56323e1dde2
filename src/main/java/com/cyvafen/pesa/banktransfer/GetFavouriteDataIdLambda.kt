/*
 * Yields the cached favourite id from Services, possibly null, for getFavouriteData.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

/**
 * @see BankTransferFragment.getFavouriteData
 */
internal object GetFavouriteDataIdLambda : Function1<Services, String?> {
    override fun invoke(services: Services): String? = services.getCachedFavouriteId
}
