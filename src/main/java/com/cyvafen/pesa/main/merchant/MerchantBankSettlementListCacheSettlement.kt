/*
 * Marks in preferences that a bank settlement exists, then keeps the request parameters given at
 * construction as the cached bank settlement parameters.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters

class MerchantBankSettlementListCacheSettlement(private val bankSettlementRequest: BankSettlementRequestParameters) :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsBankSettlementExist(true)
        services.cachedBankSettlementParameters = bankSettlementRequest
    }

}
