/*
 * Keeps a SessionToken and, on invoke, calls checkResetPinStatus on the given RetrofitApiService
 * with it, returning that Observable of the Response unchanged.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.ResponseResetPinCheckStatus
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceResetPinCheckStatusCall(
    private val token: SessionToken
) : (RetrofitApiService) -> Observable<Response<ResponseResetPinCheckStatus>> {
    override fun invoke(service: RetrofitApiService) = service.checkResetPinStatus(token)
}
