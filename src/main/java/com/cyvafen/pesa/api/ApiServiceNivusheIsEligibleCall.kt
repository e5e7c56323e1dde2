/*
 * Keeps only a SessionToken; invoking it with a RetrofitApiService calls nivusheIsEligible with
 * that token and returns the Observable unchanged.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheIsEligible
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceNivusheIsEligibleCall(
    private val token: SessionToken
) : (RetrofitApiService) -> Observable<Response<ResponseNivusheIsEligible>> {
    override fun invoke(service: RetrofitApiService) = service.nivusheIsEligible(token)
}
