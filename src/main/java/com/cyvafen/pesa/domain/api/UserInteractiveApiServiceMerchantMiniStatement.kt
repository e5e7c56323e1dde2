/*
 * Delegates a merchant mini-statement request to TigoApi.merchantMiniStatement and returns that
 * Observable directly. Holding no state, this singleton can be reused across calls; results and
 * errors arrive only through the returned stream.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.MerchantMiniStatementRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantMiniStatement
import io.reactivex.Observable

internal object UserInteractiveApiServiceMerchantMiniStatement : (TigoApi, MerchantMiniStatementRequestParameters) -> Observable<ResponseMerchantMiniStatement> {

    override fun invoke(tigoApi: TigoApi, merchantMiniStatementParametters: MerchantMiniStatementRequestParameters): Observable<ResponseMerchantMiniStatement>
            = tigoApi.merchantMiniStatement(merchantMiniStatementParametters)
}
