package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TicketingSubmitPayment
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingSubmitPayment

import io.reactivex.Observable

/**
 * Each invocation builds a fresh TicketingInteractor and sends the same request again if invoked
 * repeatedly.
 */
class SubmitPaymentCall(private val requestTest: TicketingSubmitPayment) : (Services) -> Observable<ResponseTicketingSubmitPayment> {

    override fun invoke(fromServices: Services): Observable<ResponseTicketingSubmitPayment> {
        return TicketingInteractor(fromServices.api, fromServices.preferences)
                .submitPayment(requestTest)
    }
}
