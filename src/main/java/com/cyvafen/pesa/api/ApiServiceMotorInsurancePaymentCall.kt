/*
 * Wraps a MotorInsurancePaymentRequest as a function of RetrofitApiService: invoking it calls
 * motorInsurancePayment with the stored request and returns the resulting Observable directly.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.MotorInsurancePaymentRequest
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsurancePayment
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceMotorInsurancePaymentCall(
    private val request: MotorInsurancePaymentRequest
) : (RetrofitApiService) -> Observable<Response<ResponseMotorInsurancePayment>> {
    override fun invoke(service: RetrofitApiService) = service.motorInsurancePayment(request)
}
