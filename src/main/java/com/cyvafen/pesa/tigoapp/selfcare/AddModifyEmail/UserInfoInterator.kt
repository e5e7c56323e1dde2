/*
 * Implements the domain user-info contract. Both user-information lookup and FCM device-token
 * saving are delegated to one UserInteractiveApiService built from the TigoApi and
 * UserPreferences, and each call returns that service's Observable.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.DeviceTokenParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.ResponseFCMDeviceToken
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class UserInfoInterator(
    api: TigoApi,
    private val preferences: UserPreferences
) : com.cyvafen.pesa.domain.main.UserInfoInterator {
    /**
     * Shadows the constructor's api parameter, so both methods share this single wrapped service
     * instance.
     */
    private val api = UserInteractiveApiService(api, preferences)

    override fun getUserInformation(parameters: UserInfoParameters): Observable<PersonalinfoResponse> =
        api.getUserInformation(parameters)
            .doOnNext { }

    override fun saveFCMDeviceToken(parameters: DeviceTokenParameters): Observable<ResponseFCMDeviceToken> =
        api.saveFCMDeviceToken(parameters)
            .doOnNext { }
}
