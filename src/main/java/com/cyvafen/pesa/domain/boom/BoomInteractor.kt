/*
 * Wraps the API in a UserInteractiveApiService tied to user preferences and exposes that service's
 * ApiState stream. It offers two Boom calls: an eligibility check built from a stored token, and a
 * discount calculation whose parameters pass straight through.
 */
package com.cyvafen.pesa.domain.boom

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.BoomCalculateDiscountParameters
import com.cyvafen.pesa.domain.api.requests.BoomCheckEligibilityParameters
import com.cyvafen.pesa.domain.api.responses.ResponseBoomCalculateDiscount
import com.cyvafen.pesa.domain.api.responses.ResponseBoomCheckEligibility
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class BoomInteractor(
    api: TigoApi,
    private val preferences: UserPreferences
) {

    private val api = UserInteractiveApiService(api, preferences)

    val getApiStates: Observable<ApiState> get() = api.getApiStates

    /**
     * The token is chosen at each call: merchants send the merchant session token, and others send
     * the regular user token, both read from preferences.
     */
    fun checkBoomEligibility(): Observable<ResponseBoomCheckEligibility> =
        api.checkBoomEligibility(
            BoomCheckEligibilityParameters(
                if (preferences.retrieveIsMerchant()) {
                    preferences.retrieveMerchantSessionToken()
                } else {
                    preferences.retrieveToken()
                }
            )
        )

    fun calculateBoomDiscount(parameters: BoomCalculateDiscountParameters): Observable<ResponseBoomCalculateDiscount> =
        api.getBoomCalculateDiscount(parameters)
}
