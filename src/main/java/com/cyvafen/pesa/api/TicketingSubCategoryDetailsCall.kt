/*
 * Wraps a sub-category details request as a function taking RetrofitApiService, forwarding it to
 * ticketingSubCategoryDetails and returning the service's Observable of the Retrofit response
 * without change.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TicketingSubCategoryDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingSubCategoryDetails
import io.reactivex.Observable
import retrofit2.Response

internal class TicketingSubCategoryDetailsCall(private val request: TicketingSubCategoryDetails) : (RetrofitApiService) -> Observable<Response<ResponseTicketingSubCategoryDetails>> {
    override fun invoke(service: RetrofitApiService): Observable<Response<ResponseTicketingSubCategoryDetails>> {
        return service.ticketingSubCategoryDetails(request)
    }
}
