/*
 * Forwards deregister-all-devices parameters to TigoApi and returns its ResponseStatus Observable
 * unchanged; the object holds no state of its own between calls.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.DeregisterAllDevicesParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus

import io.reactivex.Observable

internal object DeregisterAllDevicesCall : Function2<TigoApi, DeregisterAllDevicesParameters, Observable<ResponseStatus>> {

    override fun invoke(api: TigoApi, request: DeregisterAllDevicesParameters): Observable<ResponseStatus> {
        return api.deregisterAllDevices(request)
    }
}
