/*
 * Wraps a function name as a function of Services that asks a new TicketingInteractor for the
 * event list under that name.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetEventList

import io.reactivex.Observable

class GetEventListCall  (private val functionName: String?) : (Services) -> Observable<ResponseTicketingGetEventList> {

    override fun invoke(services: Services): Observable<ResponseTicketingGetEventList> {
        // A null functionName throws here at invoke time, not at construction.
        return TicketingInteractor(services.api, services.preferences).getEventList(functionName!!)
    }
}
