/*
 * Reads the cached favourite id from Services; the result is nullable, so callers must handle a
 * missing id.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object AutoSettlementLinkWalletConfirmationFragmentGetFavouriteData2 :
    Lambda<String?>(1), Function1<Services, String?> {

    override fun invoke(services: Services) = services.getCachedFavouriteId
}
