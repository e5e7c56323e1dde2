/*
 * Exposes the Services database instance as a one-argument function, so callers holding Services
 * can reach it.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database
import kotlin.jvm.internal.Lambda

internal object FavouriteDataFavouriteDb :
    Lambda<Database>(1), Function1<Services, Database> {

    override fun invoke(services: Services) = services.database
}
