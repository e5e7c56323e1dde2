/*
 * Fetches the Kibubu balance by forwarding the parameters to TigoApi; the result arrives as a
 * BalanceResponseKibubu Observable, a type distinct from the ordinary balance response.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.CheckBalanceKibubuRequestParameters
import com.cyvafen.pesa.domain.api.responses.BalanceResponseKibubu

import io.reactivex.Observable

internal object CheckBalanceKibubuCall : Function2<TigoApi, CheckBalanceKibubuRequestParameters, Observable<BalanceResponseKibubu>> {

    override fun invoke(api: TigoApi, request: CheckBalanceKibubuRequestParameters): Observable<BalanceResponseKibubu> {
        return api.checkBalanceKibubu(request)
    }
}
