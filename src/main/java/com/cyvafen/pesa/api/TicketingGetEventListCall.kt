/*
 * Holds an event-list request and, when invoked with a RetrofitApiService, delegates to
 * ticketingGetEventList, returning that Observable of the Retrofit response as it is.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TicketingGetEventList
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetEventList
import io.reactivex.Observable
import retrofit2.Response

internal class TicketingGetEventListCall(private val request: TicketingGetEventList) : (RetrofitApiService) -> Observable<Response<ResponseTicketingGetEventList>> {
    override fun invoke(service: RetrofitApiService): Observable<Response<ResponseTicketingGetEventList>> {
        return service.ticketingGetEventList(request)
    }
}
