/*
 * Carries MotorInsuranceGetMotorVehicleDetails into a single invoke that calls
 * motorInsuranceGetMotorVehicleDetails on the supplied RetrofitApiService and returns the
 * Observable of its Response untouched.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetMotorVehicleDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetMotorVehicleDetails
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceMotorInsuranceGetMotorVehicleDetailsCall(
    private val details: MotorInsuranceGetMotorVehicleDetails
) : (RetrofitApiService) -> Observable<Response<ResponseMotorInsuranceGetMotorVehicleDetails>> {
    override fun invoke(service: RetrofitApiService) = service.motorInsuranceGetMotorVehicleDetails(details)
}
