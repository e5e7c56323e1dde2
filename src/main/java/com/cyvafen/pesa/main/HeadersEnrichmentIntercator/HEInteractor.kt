/*
 * Adapts a TigoApi to the HEInteractorBase contract by wrapping it, together with the user
 * preferences, in one UserInteractiveApiService built at construction. saveDeviceInfo forwards its
 * parameters to that service and returns the service's Observable, with each item passed through
 * unchanged.
 */
package com.cyvafen.pesa.main.HeadersEnrichmentIntercator

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo
import com.cyvafen.pesa.domain.main.HeaderEnrichmentInteractor.HEInteractor as HEInteractorBase
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class HEInteractor(api: TigoApi, preferences: UserPreferences) : HEInteractorBase {
    private val preferences: UserPreferences

    private val api: UserInteractiveApiService

    init {
        this.preferences = preferences
        this.api = UserInteractiveApiService(api, this.preferences)
    }

    /**
     * The property re-reads the service's state stream on every access instead of storing it, so
     * all callers see the one stream the service exposes.
     */
    val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    override fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        return api.saveDeviceInfo(parameters)
                .doOnNext { response ->



                }
    }
}
