/*
 * Pairs a MotorInsuranceFeeRequest with the motorInsuranceFee service method: invoke takes a
 * RetrofitApiService, forwards the stored request and returns its Observable as is.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.MotorInsuranceFeeRequest
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceFee
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceMotorInsuranceFeeCall(
    private val request: MotorInsuranceFeeRequest
) : (RetrofitApiService) -> Observable<Response<ResponseMotorInsuranceFee>> {
    override fun invoke(service: RetrofitApiService) = service.motorInsuranceFee(request)
}
