/*
 * Holds MerchantTipStatusRequestParameters and passes them to merchantPayTipEnableDisable on the
 * given RetrofitApiService, yielding an Observable of the Response wrapping
 * ResponsePayTipStatusDetails.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.MerchantTipStatusRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponsePayTipStatusDetails
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceMerchantPayTipStatusCall(
    private val parameters: MerchantTipStatusRequestParameters
) : (RetrofitApiService) -> Observable<Response<ResponsePayTipStatusDetails>> {
    /**
     * Each invoke calls the service method again with the same stored parameters.
     */
    override fun invoke(service: RetrofitApiService) =
        service.merchantPayTipEnableDisable(parameters)
}
