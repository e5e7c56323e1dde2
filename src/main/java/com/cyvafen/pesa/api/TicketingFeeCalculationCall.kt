/*
 * Adapts a fee-calculation request into a function that, given a RetrofitApiService, returns that
 * service's ticketingFeeCalculation Observable; the request is captured at construction and reused
 * on each invocation.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TicketingFeeCalculation
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingFeeCalculation
import io.reactivex.Observable
import retrofit2.Response

internal class TicketingFeeCalculationCall(private val request: TicketingFeeCalculation) : (RetrofitApiService) -> Observable<Response<ResponseTicketingFeeCalculation>> {
    override fun invoke(service: RetrofitApiService): Observable<Response<ResponseTicketingFeeCalculation>> {
        return service.ticketingFeeCalculation(request)
    }
}
