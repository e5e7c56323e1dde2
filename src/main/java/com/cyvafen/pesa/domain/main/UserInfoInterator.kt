/*
 * Contract for two remote calls, each returning an RxJava Observable: loading personal information
 * from UserInfoParameters and saving an FCM device token from DeviceTokenParameters.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.DeviceTokenParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.ResponseFCMDeviceToken

import io.reactivex.Observable

interface UserInfoInterator{
    fun getUserInformation(parameters : UserInfoParameters) : Observable<PersonalinfoResponse>
    fun saveFCMDeviceToken(parameters : DeviceTokenParameters) : Observable<ResponseFCMDeviceToken>

}
