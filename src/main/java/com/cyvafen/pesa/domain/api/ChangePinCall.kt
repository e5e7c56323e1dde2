/*
 * Submits a PIN change by passing the parameters to TigoApi and handing back its ResponseStatus
 * Observable with no processing of its own.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ChangePinParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus

import io.reactivex.Observable

internal object ChangePinCall : Function2<TigoApi, ChangePinParameters, Observable<ResponseStatus>> {

    override fun invoke(api: TigoApi, request: ChangePinParameters): Observable<ResponseStatus> {
        return api.changePin(request)
    }
}
