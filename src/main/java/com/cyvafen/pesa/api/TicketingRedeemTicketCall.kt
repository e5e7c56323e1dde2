/*
 * Binds a redeem-ticket request to a RetrofitApiService function that calls ticketingRedeemTicket;
 * every invocation passes the same request captured at construction.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TicketingRedeemTicket
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingRedeemTicket
import io.reactivex.Observable
import retrofit2.Response

internal class TicketingRedeemTicketCall(private val request: TicketingRedeemTicket) : (RetrofitApiService) -> Observable<Response<ResponseTicketingRedeemTicket>> {
    override fun invoke(service: RetrofitApiService): Observable<Response<ResponseTicketingRedeemTicket>> {
        return service.ticketingRedeemTicket(request)
    }
}
