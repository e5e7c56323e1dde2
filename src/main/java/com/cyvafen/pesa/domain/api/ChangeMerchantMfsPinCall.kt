/*
 * Changes a merchant's MFS PIN through TigoApi; unlike the singleton calls beside it, each
 * instance holds its parameters from construction.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.MerchantChangeMFSPinParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus

import io.reactivex.Observable

internal class ChangeMerchantMfsPinCall(private val parameters: MerchantChangeMFSPinParameters) : Function2<TigoApi, MerchantChangeMFSPinParameters, Observable<ResponseStatus>> {

    /**
     * TigoApi receives the parameters held since construction.
     */
    override fun invoke(api: TigoApi, request: MerchantChangeMFSPinParameters): Observable<ResponseStatus> {
        return api.changeMerchantMFSPin(parameters)
    }
}
