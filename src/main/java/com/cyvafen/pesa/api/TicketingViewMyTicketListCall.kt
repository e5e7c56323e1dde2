/*
 * Pairs a my-ticket request with a RetrofitApiService function that calls
 * ticketingViewMyTicketList with it and returns the resulting Observable without altering the
 * response.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TicketingViewMyTicket
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingViewMyTicket
import io.reactivex.Observable
import retrofit2.Response

internal class TicketingViewMyTicketListCall(private val request: TicketingViewMyTicket) : (RetrofitApiService) -> Observable<Response<ResponseTicketingViewMyTicket>> {
    override fun invoke(service: RetrofitApiService): Observable<Response<ResponseTicketingViewMyTicket>> {
        return service.ticketingViewMyTicketList(request)
    }
}
