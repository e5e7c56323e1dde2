/*
 * Holds a view-details-by-id request and, when invoked with Services, returns an Observable of the
 * ticket details response for it.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TicketingViewDetailsById
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingViewDetailsById
import io.reactivex.Observable

class VerifyTicketRequest(private val request: TicketingViewDetailsById)
    : (Services) -> Observable<ResponseTicketingViewDetailsById> {

    /**
     * Builds a new TicketingInteractor from the Services api and preferences on every call, then
     * delegates the held request to its viewDetailsByID.
     */
    override fun invoke(services: Services): Observable<ResponseTicketingViewDetailsById> =

            TicketingInteractor(
                    services.api,
                    services.preferences)
                    .viewDetailsByID(request)

}
