/*
 * Gives back the nullable cached favourite id from Services; callers need a null check before
 * using it.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object AutoSettlementLinkWalletConfirmationFragmentGetFavouriteData4 :
    Lambda<String?>(1), Function1<Services, String?> {

    override fun invoke(services: Services) = services.getCachedFavouriteId
}
