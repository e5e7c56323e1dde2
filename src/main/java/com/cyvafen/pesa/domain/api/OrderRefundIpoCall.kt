/*
 * Requests an IPO order refund through TigoApi; the refund parameters pass straight through, and
 * the reply shares the ResponseStatusIPOPlaceOrder type with order placement.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.RefundIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder

import io.reactivex.Observable

internal object OrderRefundIpoCall : Function2<TigoApi, RefundIPOPaymentRequestParameters, Observable<ResponseStatusIPOPlaceOrder>> {

    override fun invoke(api: TigoApi, request: RefundIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        return api.OrderRefundIPO(request)
    }
}
