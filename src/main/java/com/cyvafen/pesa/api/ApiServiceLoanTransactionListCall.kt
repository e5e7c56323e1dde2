/*
 * Keeps a SessionToken and, on invoke, asks the given RetrofitApiService for loanTransactionList
 * with that token, returning its Observable of the raw Response.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.ResponseLoanTransactionList
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceLoanTransactionListCall(
    private val token: SessionToken
) : (RetrofitApiService) -> Observable<Response<ResponseLoanTransactionList>> {
    override fun invoke(service: RetrofitApiService) = service.loanTransactionList(token)
}
