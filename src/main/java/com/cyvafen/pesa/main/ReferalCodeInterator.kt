/*
 * Implements the domain referral-code interactor by wrapping the raw API in a
 * UserInteractiveApiService built with the user preferences, then handing each request to it and
 * returning its Observable to the caller.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.Observable

class ReferalCodeInterator(api: TigoApi, private val preferences: UserPreferences) :
    com.cyvafen.pesa.domain.main.ReferalCodeInterator {

    private val api = UserInteractiveApiService(api, preferences)

    override fun getReferalCode(parameters: ReferalCodeRequestParameters): Observable<ReferalCodeDetails> {
        return api.getReferalCodeDetails(parameters)
            .doOnNext {}
    }
}
