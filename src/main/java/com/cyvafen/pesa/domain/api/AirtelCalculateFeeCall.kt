/*
 * Asks TigoApi for an Airtel send-money fee, passing the request through and returning TigoApi's
 * Observable untouched.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse

import io.reactivex.Observable

/**
 * A stateless singleton, so it can be passed anywhere a plain two-argument function is expected.
 */
internal object AirtelCalculateFeeCall: Function2<TigoApi, SendMoneyFeeRequestParameters, Observable<TransactionFeeResponse>> {

    override fun invoke(api: TigoApi, request: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse> {
        return api.airtelCalculateFee(request)
    }
}
