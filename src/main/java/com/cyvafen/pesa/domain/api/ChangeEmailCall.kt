/*
 * Submits an email change by forwarding the parameters to TigoApi and returning its ResponseStatus
 * Observable as is.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ChangeEmailParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus

import io.reactivex.Observable

internal object ChangeEmailCall : Function2<TigoApi, ChangeEmailParameters, Observable<ResponseStatus>> {

    override fun invoke(api: TigoApi, request: ChangeEmailParameters): Observable<ResponseStatus> {
        return api.changeEmail(request)
    }
}
