/*
 * Singleton one-argument function that returns the MSISDN stored in the preferences of the given
 * Services.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object AsFavoriteItemMsisdn :
    Lambda<String>(1), Function1<Services, String> {

    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}
