/*
 * Fetches internet setting details by passing the request parameters straight to a
 * UserInteractiveApiService built from the given TigoApi and preferences, and returns its stream.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.main.InternetSettingInterator
import com.cyvafen.pesa.domain.preferences.UserPreferences

class InterNetSettingInterator(api: TigoApi,private val preferences: UserPreferences): InternetSettingInterator{
    /**
     * Shadows the constructor parameter, so calls use the wrapper instead of the raw TigoApi.
     */
    private val api = UserInteractiveApiService(api, preferences)
    override fun getInterNetSettingDetails(parameters: InterNetSettingRequestParameters) = api.getInterNetSettingDetails(parameters).doOnNext { }
}
