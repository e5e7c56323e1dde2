/*
 * Checks Boom eligibility by delegating to TigoApi with the given parameters and returning its
 * ResponseBoomCheckEligibility Observable; the object keeps no state between calls.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.BoomCheckEligibilityParameters
import com.cyvafen.pesa.domain.api.responses.ResponseBoomCheckEligibility

import io.reactivex.Observable

internal object CheckBoomEligibilityCall : Function2<TigoApi, BoomCheckEligibilityParameters, Observable<ResponseBoomCheckEligibility>> {

    override fun invoke(api: TigoApi, request: BoomCheckEligibilityParameters): Observable<ResponseBoomCheckEligibility> {
        return api.checkBoomEligibility(request)
    }
}
