/*
 * Sends a BankSettlementRequestParameters request to TigoApi.scheduleBankSettlement and returns
 * the BankSettlementResponse Observable directly. The parameter name merchantPayLookUpParameters
 * does not change what is sent: the given argument goes through untouched.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.api.responses.BankSettlementResponse
import io.reactivex.Observable

internal object UserInteractiveApiServiceScheduleBankSettlement : (TigoApi, BankSettlementRequestParameters) -> Observable<BankSettlementResponse> {

    override fun invoke(tigoApi: TigoApi, merchantPayLookUpParameters: BankSettlementRequestParameters): Observable<BankSettlementResponse>
            = tigoApi.scheduleBankSettlement(merchantPayLookUpParameters)
}
