/*
 * Packages an event-category-list request as a function of RetrofitApiService that forwards the
 * stored request to ticketingGetEventCategoryList and hands back the service's Observable without
 * transforming it.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TicketingGetEventCategoryList
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetEventCategoryList
import io.reactivex.Observable
import retrofit2.Response

internal class TicketingGetEventCategoryListCall(private val request: TicketingGetEventCategoryList) : (RetrofitApiService) -> Observable<Response<ResponseTicketingGetEventCategoryList>> {
    override fun invoke(service: RetrofitApiService): Observable<Response<ResponseTicketingGetEventCategoryList>> {
        return service.ticketingGetEventCategoryList(request)
    }
}
