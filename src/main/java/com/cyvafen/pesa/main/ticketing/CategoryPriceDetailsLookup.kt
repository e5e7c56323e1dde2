/*
 * Wraps a ticketing DB lookup request as a function of Services that builds a TicketingInteractor
 * from the api and preferences and returns its lookup Observable.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TicketingDbLookUp
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingDbLookUp

import io.reactivex.Observable

class CategoryPriceDetailsLookup (private val request: TicketingDbLookUp) : (Services) -> Observable<ResponseTicketingDbLookUp> {

    override fun invoke(services: Services): Observable<ResponseTicketingDbLookUp> {
        // A new interactor is made on every invoke; nothing is kept between calls.
        return TicketingInteractor(services.api, services.preferences).getDbLookUpDetails(request)
    }
}
