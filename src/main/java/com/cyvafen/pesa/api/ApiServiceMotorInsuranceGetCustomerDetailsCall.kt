/*
 * Holds MotorInsuranceGetCustomerDetails and, when invoked with a RetrofitApiService, forwards
 * them to motorInsuranceGetCustomerDetails.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetCustomerDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetCustomerDetails
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceMotorInsuranceGetCustomerDetailsCall(
    private val details: MotorInsuranceGetCustomerDetails
) : (RetrofitApiService) -> Observable<Response<ResponseMotorInsuranceGetCustomerDetails>> {
    /**
     * Nothing is transformed here, so status codes and bodies stay inside the retrofit2 Response
     * for the caller to inspect.
     */
    override fun invoke(service: RetrofitApiService) = service.motorInsuranceGetCustomerDetails(details)
}
