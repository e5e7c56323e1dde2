/*
 * Implements the domain ATM cash-out interactor by forwarding ATM listing and OTP generation
 * requests to a UserInteractiveApiService built from the given API and preferences.
 */
package com.cyvafen.pesa.main.financialServices.atmCashout

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.AtmCashOutRequest
import com.cyvafen.pesa.domain.api.requests.GenerateOtpRequest
import com.cyvafen.pesa.domain.api.responses.ResponseAtmCashOut
import com.cyvafen.pesa.domain.api.responses.ResponseGenerateOtp
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.Observable

class AtmCashOutInteractor(
    api: TigoApi,
    val preferences: UserPreferences
) : com.cyvafen.pesa.domain.financialServices.atmCashout.AtmCashOutInteractor {

    /**
     * This property shadows the constructor parameter, so both calls below go through the wrapper
     * rather than the raw TigoApi.
     */
    private val api = UserInteractiveApiService(api, preferences)

    /**
     * Items and errors reach subscribers as the service emits them, because both attached
     * callbacks are empty.
     */
    override fun listOfAtm(request: AtmCashOutRequest): Observable<ResponseAtmCashOut> =
        api.listOfAtm(request).doOnNext {
        }.doOnError {
        }

    override fun generationOfOTP(request: GenerateOtpRequest): Observable<ResponseGenerateOtp> =
        api.generationOfOTP(request).doOnNext {
        }.doOnError {
        }
}
