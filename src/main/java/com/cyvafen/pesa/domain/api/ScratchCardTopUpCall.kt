/*
 * Tops up from a scratch card by passing the card request parameters to TigoApi and returning its
 * ScratchcardResponse Observable without any changes.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.SctratchCardRequestParameters
import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse

import io.reactivex.Observable

internal object ScratchCardTopUpCall : Function2<TigoApi, SctratchCardRequestParameters, Observable<ScratchcardResponse>> {

    override fun invoke(api: TigoApi, request: SctratchCardRequestParameters): Observable<ScratchcardResponse> {
        return api.ScratchCardTopUp(request)
    }
}
