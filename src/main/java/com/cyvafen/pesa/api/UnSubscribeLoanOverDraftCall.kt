/*
 * Forwards a SubscribeLoanOverDraftRequestParameters value, captured at construction, to the
 * service's unSubscribeLoanOverDraft when invoked with a RetrofitApiService, returning the
 * Observable of the loan account info response unchanged.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.SubscribeLoanOverDraftRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseLoanAccountInfo
import io.reactivex.Observable
import retrofit2.Response

internal class UnSubscribeLoanOverDraftCall(private val parameters: SubscribeLoanOverDraftRequestParameters) : (RetrofitApiService) -> Observable<Response<ResponseLoanAccountInfo>> {
    override fun invoke(service: RetrofitApiService): Observable<Response<ResponseLoanAccountInfo>> {
        return service.unSubscribeLoanOverDraft(parameters)
    }
}
