/*
 * Wraps a TicketingGetDynamicRequestDetails request as a function of RetrofitApiService,
 * forwarding it to ticketingGetCategoryListDetails and returning the resulting Observable of the
 * Retrofit response unchanged.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TicketingGetDynamicRequestDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetDynamicDetails
import io.reactivex.Observable
import retrofit2.Response

internal class TicketingGetCategoryListDetailsCall(private val request: TicketingGetDynamicRequestDetails) : (RetrofitApiService) -> Observable<Response<ResponseTicketingGetDynamicDetails>> {
    override fun invoke(service: RetrofitApiService): Observable<Response<ResponseTicketingGetDynamicDetails>> {
        return service.ticketingGetCategoryListDetails(request)
    }
}
