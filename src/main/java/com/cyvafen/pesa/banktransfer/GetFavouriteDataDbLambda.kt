/*
 * Hands getFavouriteData the Database held by Services, with no lookup or wrapping of its own.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

/**
 * @see BankTransferFragment.getFavouriteData
 */
internal object GetFavouriteDataDbLambda : Function1<Services, Database> {
    override fun invoke(services: Services): Database = services.database
}
