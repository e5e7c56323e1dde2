/*
 * Forwards device deregistration parameters to TigoApi and returns the resulting ResponseStatus
 * Observable, adding no validation or mapping of its own.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.DeregisterDeviceParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus

import io.reactivex.Observable

internal object DeregisterDeviceCall : Function2<TigoApi, DeregisterDeviceParameters, Observable<ResponseStatus>> {

    override fun invoke(api: TigoApi, request: DeregisterDeviceParameters): Observable<ResponseStatus> {
        return api.deregisterDevice(request)
    }
}
