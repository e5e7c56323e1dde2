/*
 * Buys an offer on behalf of a contact by forwarding the purchase parameters to TigoApi and
 * returning its TransactionResponse Observable as is.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.OfferPurchaseRequestParameters
import com.cyvafen.pesa.domain.api.responses.TransactionResponse

import io.reactivex.Observable

internal object OfferPurchaseWithContactCall : Function2<TigoApi, OfferPurchaseRequestParameters, Observable<TransactionResponse>> {

    override fun invoke(api: TigoApi, request: OfferPurchaseRequestParameters): Observable<TransactionResponse> {
        return api.OfferPurchasewithContact(request)
    }
}
