/*
 * Forwards an IMTCalculateFeeParameters request to TigoApi.imtCalculateFee and returns its
 * Observable of ResponseImtCalculateFee unchanged. Any fee logic, threading or error handling lies
 * outside this object.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.IMTCalculateFeeParameters
import com.cyvafen.pesa.domain.api.responses.ResponseImtCalculateFee
import io.reactivex.Observable

internal object UserInteractiveApiServiceImtCalculateFee : (TigoApi, IMTCalculateFeeParameters) -> Observable<ResponseImtCalculateFee> {

    override fun invoke(tigoApi: TigoApi, imtCalculateFeeParameters: IMTCalculateFeeParameters): Observable<ResponseImtCalculateFee>
            = tigoApi.imtCalculateFee(imtCalculateFeeParameters)
}
