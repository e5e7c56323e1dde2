/*
 * Wraps one TicketingSubmitPayment request as a function of Services. Each invoke builds a new
 * TicketingInteractor from the services' api and preferences and returns the Observable that its
 * submitPayment gives for the stored request.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TicketingSubmitPayment
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingSubmitPayment
import io.reactivex.Observable

class SubmitPaymentCall(
    private val request: TicketingSubmitPayment
) : Function1<Services, Observable<ResponseTicketingSubmitPayment>> {
    override fun invoke(services: Services): Observable<ResponseTicketingSubmitPayment> {
        return TicketingInteractor(services.api, services.preferences)
            .submitPayment(request)
    }

}
