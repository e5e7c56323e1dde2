/*
 * Reads the stored merchant info from preferences; the result is nullable, so callers must handle
 * its absence.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

object MerchantInfoSelector: Function1<Services, ResponseMerchantEntity?> {
    override operator fun invoke(services: Services) = services.preferences.retrieveMerchantInfo()
}
