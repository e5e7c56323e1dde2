/*
 * Binds a my-activities request to a function of RetrofitApiService; invoking it calls
 * ticketingGetMyActivities with the stored request and returns the Observable unchanged.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TicketingMyActivities
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingMyActivities
import io.reactivex.Observable
import retrofit2.Response

internal class TicketingGetMyActivitiesCall(private val request: TicketingMyActivities) : (RetrofitApiService) -> Observable<Response<ResponseTicketingMyActivities>> {
    override fun invoke(service: RetrofitApiService): Observable<Response<ResponseTicketingMyActivities>> {
        return service.ticketingGetMyActivities(request)
    }
}
