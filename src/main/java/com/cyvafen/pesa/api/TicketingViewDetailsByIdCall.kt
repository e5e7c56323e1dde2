/*
 * Exposes a view-details-by-id request as a function over RetrofitApiService that forwards it to
 * ticketingViewDetailsByID, returning the service's Observable of the Retrofit response unchanged.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TicketingViewDetailsById
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingViewDetailsById
import io.reactivex.Observable
import retrofit2.Response

internal class TicketingViewDetailsByIdCall(private val request: TicketingViewDetailsById) : (RetrofitApiService) -> Observable<Response<ResponseTicketingViewDetailsById>> {
    override fun invoke(service: RetrofitApiService): Observable<Response<ResponseTicketingViewDetailsById>> {
        return service.ticketingViewDetailsByID(request)
    }
}
