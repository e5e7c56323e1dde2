/*
 * Holds SubscribeLoanOverDraftRequestParameters and, when invoked with a RetrofitApiService,
 * forwards them to subscribeLoanOverDraft, returning the Observable of the Response wrapping
 * ResponseLoanAccountInfo.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.SubscribeLoanOverDraftRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseLoanAccountInfo
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceSubscribeLoanOverDraftCall(
    private val parameters: SubscribeLoanOverDraftRequestParameters
) : (RetrofitApiService) -> Observable<Response<ResponseLoanAccountInfo>> {
    override fun invoke(service: RetrofitApiService) = service.subscribeLoanOverDraft(parameters)
}
