/*
 * Passes a StatementPurchaseParameters request straight to TigoApi.geteStatementPurchase and
 * returns that Observable as is. It adds no scheduling, mapping or error handling, so callers
 * subscribe and handle failures themselves.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.StatementPurchaseParameters
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse
import io.reactivex.Observable

internal object UserInteractiveApiServiceGeteStatementPurchase : (TigoApi, StatementPurchaseParameters) -> Observable<TigoappeStatementpurchaseResponse>{

    override fun invoke(tigoApi: TigoApi, statementPurchaseParameters: StatementPurchaseParameters):Observable<TigoappeStatementpurchaseResponse>
            = tigoApi.geteStatementPurchase(statementPurchaseParameters)
}
