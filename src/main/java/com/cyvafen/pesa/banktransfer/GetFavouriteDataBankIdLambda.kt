/*
 * Returns the same cached favourite id as the other getFavouriteData readers, possibly null.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

/**
 * @see BankTransferFragment.getFavouriteData
 */
internal object GetFavouriteDataBankIdLambda : Function1<Services, String?> {
    override fun invoke(services: Services): String? = services.getCachedFavouriteId
}
