/*
 * Holds a ResetPinRequest and, when invoked with a RetrofitApiService, forwards it to resetPin,
 * returning the Observable of the Response.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.ResetPinRequest
import com.cyvafen.pesa.domain.api.responses.ResponseResetPin
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceResetPinCall(
    private val request: ResetPinRequest
) : (RetrofitApiService) -> Observable<Response<ResponseResetPin>> {
    override fun invoke(service: RetrofitApiService) = service.resetPin(request)
}
