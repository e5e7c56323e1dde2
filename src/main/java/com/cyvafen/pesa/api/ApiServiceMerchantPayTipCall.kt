/*
 * Stores a MerchantPayTipEnableRequest; invoking the instance with a RetrofitApiService calls
 * merchantPayTip with it and returns the resulting Observable without adding any operators.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.MerchantPayTipEnableRequest
import com.cyvafen.pesa.domain.api.responses.ResponsePayTipEnable
import io.reactivex.Observable
import retrofit2.Response

internal class ApiServiceMerchantPayTipCall(
    private val request: MerchantPayTipEnableRequest
) : (RetrofitApiService) -> Observable<Response<ResponsePayTipEnable>> {
    override fun invoke(service: RetrofitApiService) = service.merchantPayTip(request)
}
