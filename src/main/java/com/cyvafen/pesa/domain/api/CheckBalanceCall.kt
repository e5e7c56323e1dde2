/*
 * Fetches the account balance: the request parameters are forwarded to TigoApi and its
 * BalanceResponse Observable is returned directly to the caller.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.CheckBalanceRequestParameters
import com.cyvafen.pesa.domain.api.responses.BalanceResponse

import io.reactivex.Observable

internal object CheckBalanceCall : Function2<TigoApi, CheckBalanceRequestParameters, Observable<BalanceResponse>> {

    override fun invoke(api: TigoApi, request: CheckBalanceRequestParameters): Observable<BalanceResponse> {
        return api.checkBalance(request)
    }
}
