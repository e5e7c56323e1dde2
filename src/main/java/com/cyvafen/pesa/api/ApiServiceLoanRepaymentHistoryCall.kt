/*
 * Captures a NivusheLoanRepaymentHistoryRequest so callers can pass this object wherever a
 * RetrofitApiService-to-Observable function is expected; invoking it forwards the request to
 * loanRepaymentHistory.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.NivusheLoanRepaymentHistoryRequest
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheRepaymentHistory
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceLoanRepaymentHistoryCall(
    private val request: NivusheLoanRepaymentHistoryRequest
) : (RetrofitApiService) -> Observable<Response<ResponseNivusheRepaymentHistory>> {
    override fun invoke(service: RetrofitApiService) = service.loanRepaymentHistory(request)
}
