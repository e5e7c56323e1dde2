/*
 * Records a bank settlement result when it is applied to Services. It marks a settlement as
 * existing, stores the response's RecId as the LKS record id and caches the request parameters in
 * Services.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.api.responses.BankSettlementListResponse

internal class SaveBankSettlementResult(private val response: BankSettlementListResponse,
                                        private val bankSettlementRequest: BankSettlementRequestParameters)
    : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsBankSettlementExist(true)
        // A null RecId is saved as an empty string.
        services.preferences.saveLKSRecID(response.RecId ?: "")
        services.setCachedBankSettlementParameters(bankSettlementRequest)
    }
}
