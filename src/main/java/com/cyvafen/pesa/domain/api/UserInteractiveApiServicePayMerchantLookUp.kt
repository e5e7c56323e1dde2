/*
 * Passes MerchantPayLookUpParameters to TigoApi.payMerchantLookUp and returns its Observable of
 * ResponseMerchantLookUp as is. The object keeps no state, so the same instance works for every
 * lookup.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.MerchantPayLookUpParameters
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantLookUp
import io.reactivex.Observable

internal object UserInteractiveApiServicePayMerchantLookUp : (TigoApi, MerchantPayLookUpParameters) -> Observable<ResponseMerchantLookUp> {

    override fun invoke(tigoApi: TigoApi, merchantPayLookUpParameters: MerchantPayLookUpParameters): Observable<ResponseMerchantLookUp>
            = tigoApi.payMerchantLookUp(merchantPayLookUpParameters)
}
