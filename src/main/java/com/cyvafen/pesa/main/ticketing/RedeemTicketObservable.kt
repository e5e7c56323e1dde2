/*
 * Captures a redeem request for later use: each invocation builds a fresh TicketingInteractor from
 * the api and preferences on Services and returns the Observable from its redeemTicket call.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TicketingRedeemTicket
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingRedeemTicket
import io.reactivex.Observable

internal class RedeemTicketObservable(private val request: TicketingRedeemTicket) :
    ((Services) -> Observable<ResponseTicketingRedeemTicket>) {

    override fun invoke(services: Services): Observable<ResponseTicketingRedeemTicket> {
        return TicketingInteractor(services.api, services.preferences)
            .redeemTicket(request)
    }
}
