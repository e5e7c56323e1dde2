/*
 * Reads the nullable cached favourite flag from Services, so callers must handle true, false and
 * null.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object FavouriteDataCachedIsFavourite :
    Lambda<Boolean?>(1), Function1<Services, Boolean?> {

    override fun invoke(services: Services) = services.getCachedIsFavourite
}
