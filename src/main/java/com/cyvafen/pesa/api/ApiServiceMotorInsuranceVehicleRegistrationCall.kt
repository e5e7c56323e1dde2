/*
 * Keeps a MotorInsuranceVehicleRegistration and, on invoke, sends it through
 * motorInsuranceVehicleRegistration on the given RetrofitApiService, returning the Observable of
 * the wrapped ResponseMotorInsuranceVehicleRegistration.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.MotorInsuranceVehicleRegistration
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceVehicleRegistration
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceMotorInsuranceVehicleRegistrationCall(
    private val registration: MotorInsuranceVehicleRegistration
) : (RetrofitApiService) -> Observable<Response<ResponseMotorInsuranceVehicleRegistration>> {
    override fun invoke(service: RetrofitApiService) = service.motorInsuranceVehicleRegistration(registration)
}
