/*
 * Holds a MotorInsuranceGetQuote value and, when invoked with a RetrofitApiService, passes it to
 * motorInsuranceGetQuote, returning that Observable of the Response without changes.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetQuote
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetQuote
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceMotorInsuranceGetQuoteCall(
    private val quote: MotorInsuranceGetQuote
) : (RetrofitApiService) -> Observable<Response<ResponseMotorInsuranceGetQuote>> {
    override fun invoke(service: RetrofitApiService) = service.motorInsuranceGetQuote(quote)
}
