/*
 * Returns the cached favourite id held by Services, which may be null when nothing is cached
 * there.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object AutoSettlementLinkWalletConfirmationFragmentGetFavouriteData3 :
    Lambda<String?>(1), Function1<Services, String?> {

    override fun invoke(services: Services) = services.getCachedFavouriteId
}
