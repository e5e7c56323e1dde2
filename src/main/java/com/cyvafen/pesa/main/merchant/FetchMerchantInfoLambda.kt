/*
 * Creates a merchant interactor from the services' API client and preferences and returns its
 * merchant info stream. A new interactor is built on every call.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo
import io.reactivex.Observable

internal object FetchMerchantInfoLambda  : (Services) -> Observable<ResponseMerchantInfo>  {
    override fun invoke(services: Services): Observable<ResponseMerchantInfo>  {
        return MerchantInteractor(services.api,services.preferences).getMerchantInfo()
    }
}
