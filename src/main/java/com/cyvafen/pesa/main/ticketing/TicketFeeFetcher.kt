/*
 * Keeps a fee-calculation request given at construction; when invoked with Services, it builds a
 * new TicketingInteractor from the API and preferences and returns that interactor's fee
 * Observable for the request.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TicketingFeeCalculation
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingFeeCalculation

import io.reactivex.Observable

@PublishedApi
internal class TicketFeeFetcher(private val request: TicketingFeeCalculation) :
    (Services) -> Observable<ResponseTicketingFeeCalculation> {
    override fun invoke(services: Services): Observable<ResponseTicketingFeeCalculation> =
        TicketingInteractor(services.api, services.preferences).getTicketFee(request)
}
