/*
 * Wraps a my-activities request as a function of Services. Each invoke builds a
 * TicketingInteractor from the api and preferences and returns its getMyActivities Observable.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TicketingMyActivities
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingMyActivities

import io.reactivex.Observable

class GetMyActivitiesCall (private val request: TicketingMyActivities) : (Services) -> Observable<ResponseTicketingMyActivities> {

    override fun invoke(services: Services): Observable<ResponseTicketingMyActivities> {
        return TicketingInteractor(services.api, services.preferences).getMyActivities(request)
    }
}
