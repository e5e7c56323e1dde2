/*
 * Holds one NivusheLoanRepayRequest and, when invoked with a RetrofitApiService, hands it to
 * loanRepay and returns that call's Observable unchanged.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.NivusheLoanRepayRequest
import com.cyvafen.pesa.domain.api.responses.ResponseNivushe
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceLoanRepaymentCall(
    private val request: NivusheLoanRepayRequest
) : (RetrofitApiService) -> Observable<Response<ResponseNivushe>> {
    override fun invoke(service: RetrofitApiService) = service.loanRepay(request)
}
