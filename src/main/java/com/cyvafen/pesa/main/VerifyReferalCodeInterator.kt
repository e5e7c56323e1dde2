/*
 * Checks a referral code by sending the request through a user-facing API service built from the
 * raw API and the user preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.VerifyReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.VerifyReferalCodeDetails
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.Observable

class VerifyReferalCodeInterator(
    api: TigoApi,
    private val preferences: UserPreferences
) : com.cyvafen.pesa.domain.main.VerifyReferalCodeInterator {

    /**
     * Built once per interactor and shadows the constructor's api parameter, so later calls in
     * this class go through the wrapper.
     */
    private val api = UserInteractiveApiService(api, preferences)

    /**
     * Returns the service's observable with the details passed through unchanged.
     */
    override fun getVerifyReferalCodeInterator(
        parameters: VerifyReferalCodeRequestParameters
    ): Observable<VerifyReferalCodeDetails> = api.getVerifyReferalCodeDetails(parameters).doOnNext { }

}
