/*
 * Holds a payment-submission request and, given a RetrofitApiService, passes it to
 * ticketingSubmitPayment, returning that Observable directly with no mapping or error handling
 * here.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TicketingSubmitPayment
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingSubmitPayment
import io.reactivex.Observable
import retrofit2.Response

internal class TicketingSubmitPaymentCall(private val request: TicketingSubmitPayment) : (RetrofitApiService) -> Observable<Response<ResponseTicketingSubmitPayment>> {
    override fun invoke(service: RetrofitApiService): Observable<Response<ResponseTicketingSubmitPayment>> {
        return service.ticketingSubmitPayment(request)
    }
}
