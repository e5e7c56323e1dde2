/*
 * Fetches app information and exposes API status updates, both through one
 * UserInteractiveApiService built from the TigoApi and preferences passed in. The presenter merges
 * the two streams, so request results and status changes come from the same service.
 */
package com.cyvafen.pesa.tigoapp.information

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class InformationInteractorClass(tigoApi: TigoApi, private val preferences: UserPreferences) :informationInteractor {

    private val api: UserInteractiveApiService = UserInteractiveApiService(tigoApi, preferences)

    /**
     * This is a getter, so each access asks the service for its stream again.
     */
    val getApiStates: Observable<ApiState> get() = api.getApiStates


    /**
     * The stored token is sent as the session token.
     */
    override fun getAppInfo(): Observable<TigoappInformationResponse> =
            api.getAppInfo(UserInfoParameters(sessionToken = preferences.retrieveToken()))
                    .doOnNext {  }
}
