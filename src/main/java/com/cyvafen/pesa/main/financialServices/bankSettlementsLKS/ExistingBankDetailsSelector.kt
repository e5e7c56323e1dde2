/*
 * Returns the cached bank settlement request parameters from Services as they are, including null.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters

object ExistingBankDetailsSelector : (Services) -> BankSettlementRequestParameters? {
    override fun invoke(services: Services) = services.getCachedBankSettlementParameters
}
