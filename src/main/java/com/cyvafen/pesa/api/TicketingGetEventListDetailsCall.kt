/*
 * Captures a TicketingGetEventListDetails request and exposes it as a function over
 * RetrofitApiService that calls ticketingGetEventListDetails, so callers can supply the service
 * later and receive its Observable.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TicketingGetEventListDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetEventListDetails
import io.reactivex.Observable
import retrofit2.Response

internal class TicketingGetEventListDetailsCall(private val request: TicketingGetEventListDetails) : (RetrofitApiService) -> Observable<Response<ResponseTicketingGetEventListDetails>> {
    override fun invoke(service: RetrofitApiService): Observable<Response<ResponseTicketingGetEventListDetails>> {
        return service.ticketingGetEventListDetails(request)
    }
}
