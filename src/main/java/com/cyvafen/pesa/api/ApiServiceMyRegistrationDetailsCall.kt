/*
 * Stores a MyRegistrationRequest; invoke forwards it to myRegistrationDetails on the supplied
 * RetrofitApiService and returns that Observable of the Response as it comes.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.MyRegistrationRequest
import com.cyvafen.pesa.domain.api.responses.ResponseMyRegistrationDetails
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceMyRegistrationDetailsCall(
    private val request: MyRegistrationRequest
) : (RetrofitApiService) -> Observable<Response<ResponseMyRegistrationDetails>> {
    override fun invoke(service: RetrofitApiService) = service.myRegistrationDetails(request)
}
