/*
 * Returns the same cached bank settlement parameters as ExistingBankDetailsSelector, read from
 * Services, and may return null.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters

object IntendedTransferFavBankDataSelector : (Services) -> BankSettlementRequestParameters? {
    override fun invoke(services: Services) = services.getCachedBankSettlementParameters
}
