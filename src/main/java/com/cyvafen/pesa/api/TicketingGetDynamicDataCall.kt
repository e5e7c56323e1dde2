/*
 * Turns a dynamic-data request into a service function that sends only the request's eventId to
 * ticketingGetDynamicData, returning the raw ResponseBody and leaving it unparsed.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TicketingDynamicRequestData
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response

internal class TicketingGetDynamicDataCall(private val data: TicketingDynamicRequestData) : (RetrofitApiService) -> Observable<Response<ResponseBody>> {
    override fun invoke(service: RetrofitApiService): Observable<Response<ResponseBody>> {
        return service.ticketingGetDynamicData(data.eventId)
    }
}
