/*
 * Places an IPO order by forwarding the payment parameters to TigoApi; its
 * ResponseStatusIPOPlaceOrder Observable, the same type refunds use, is returned unchanged.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.PlaceOrderIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder

import io.reactivex.Observable

internal object PlaceOrderIpoCall : Function2<TigoApi, PlaceOrderIPOPaymentRequestParameters, Observable<ResponseStatusIPOPlaceOrder>> {

    override fun invoke(api: TigoApi, request: PlaceOrderIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        return api.PlaceOrderIPO(request)
    }
}
