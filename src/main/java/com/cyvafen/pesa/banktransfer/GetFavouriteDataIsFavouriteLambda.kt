/*
 * Reports the cached is-favourite flag from Services, passing a null value through unchanged.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

/**
 * @see BankTransferFragment.getFavouriteData
 */
internal object GetFavouriteDataIsFavouriteLambda : Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? = services.getCachedIsFavourite
}
