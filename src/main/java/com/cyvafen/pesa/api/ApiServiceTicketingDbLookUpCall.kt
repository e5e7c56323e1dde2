/*
 * Stores a TicketingDbLookUp value and, on invoke, passes it to ticketingDbLookUp on the supplied
 * RetrofitApiService, returning that Observable without further operators.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TicketingDbLookUp
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingDbLookUp
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceTicketingDbLookUpCall(
    private val request: TicketingDbLookUp
) : (RetrofitApiService) -> Observable<Response<ResponseTicketingDbLookUp>> {
    override fun invoke(service: RetrofitApiService) = service.ticketingDbLookUp(request)
}
