/*
 * Exposes services.getCachedBankSettlementParameters as a function from Services to a nullable
 * BankSettlementRequestParameters, so callers must handle null.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters

internal object RenderAvailableBanksBankExistingData : (Services) -> BankSettlementRequestParameters? {
    override fun invoke(services: Services) = services.getCachedBankSettlementParameters
}
