/*
 * Declares pin checking plus four payment requests, each taking the pin and returning an
 * Observable of a response.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.ApiAwareInteractor
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

interface PaybyTigoPesaInteractor : ApiAwareInteractor {

    /**
     * A synchronous check that returns a ValidationResult rather than a stream, so it can run
     * before any request Observable is built.
     */
    fun validatePin(pin: String): ValidationResult

    fun planPayWithTigoPesa(
        pin: String,
        productId: String,
        productDesc: String,
        priceTag: String,
        hbb: String
    ): Observable<TigoShopTransactionResponse>

    /**
     * Same as planPayWithTigoPesa, with an extra agentNumber.
     */
    fun planPayWithTigoPesaBuybundle(
        pin: String,
        productId: String,
        productDesc: String,
        priceTag: String,
        agentNumber: String,
        hbb: String
    ): Observable<TigoShopTransactionResponse>

    /**
     * The two IPO flows share ResponseStatusIPOPlaceOrder as their response type, and the other
     * two share TigoShopTransactionResponse.
     */
    fun planPayWithRefundIPO(
        pin: String,
        orderamount: String,
        orderno: String
    ): Observable<ResponseStatusIPOPlaceOrder>

    fun planPayWithTigoPesaIPO(
        pin: String,
        noshare: String,
        orderamount: String,
        brokerid: String,
        shareprice: String,
        effectivePrice: String
    ): Observable<ResponseStatusIPOPlaceOrder>

}
