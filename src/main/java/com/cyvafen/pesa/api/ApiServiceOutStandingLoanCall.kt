/*
 * Sends SubscribeLoanOverDraftRequestParameters, the same parameter type
 * ApiServiceSubscribeLoanOverDraftCall uses, to outStandingLoan on the given RetrofitApiService
 * and returns that call's Observable.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.SubscribeLoanOverDraftRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseLoanOutStandingAmount
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceOutStandingLoanCall(
    private val parameters: SubscribeLoanOverDraftRequestParameters
) : (RetrofitApiService) -> Observable<Response<ResponseLoanOutStandingAmount>> {
    override fun invoke(service: RetrofitApiService) = service.outStandingLoan(parameters)
}
