/*
 * Declares one save call that sends device information and emits the device-info status through an
 * Observable.
 */
package com.cyvafen.pesa.domain.main.HeaderEnrichmentInteractor

import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo

import io.reactivex.Observable

interface HEInteractor {
  open fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo>
}
