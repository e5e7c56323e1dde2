/*
 * Holds a NivusheCheckOutstandingRequest and, when invoked with a RetrofitApiService, calls
 * nivusheCheckOutstandingLoan with it, passing back the Observable of the raw Response.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.NivusheCheckOutstandingRequest
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCheckOutstanding
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceNivusheCheckOutstandingLoanCall(
    private val request: NivusheCheckOutstandingRequest
) : (RetrofitApiService) -> Observable<Response<ResponseNivusheCheckOutstanding>> {
    override fun invoke(service: RetrofitApiService) = service.nivusheCheckOutstandingLoan(request)
}
