/*
 * Gives the lend-me screen its backend calls and local pin checking. Each request method builds a
 * request from the token UserPreferences returns at call time and sends it through one
 * UserInteractiveApiService built over the given TigoApi. All calls therefore share that service's
 * api-state stream and error-reaction handling.
 */
package com.cyvafen.pesa.domain.lendMeService

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.AuthenticateSubscriberRequest
import com.cyvafen.pesa.domain.api.requests.LendMeEligibilityRequest
import com.cyvafen.pesa.domain.api.requests.LendMeHistoryRequest
import com.cyvafen.pesa.domain.api.requests.LendMePackProvisionRequest
import com.cyvafen.pesa.domain.api.responses.ResponseAuthenticateSubscriber
import com.cyvafen.pesa.domain.api.responses.ResponseLendMeEligibility
import com.cyvafen.pesa.domain.api.responses.ResponseLendMeHistory
import com.cyvafen.pesa.domain.api.responses.ResponseLendMePackProvision
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

class LendMeServiceInteractor(
        api: TigoApi,
        pinLength: Int,
        private val preferences: UserPreferences) {

    /**
     * Shadows the constructor's raw api parameter, so every request below goes through this
     * wrapper, which gets the same preferences.
     */
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * Checks pins locally against the constructor's pinLength without any network call.
     */
    private val pinValidator = PinValidator(pinLength)
    private var page: Int = 0

    /**
     * Stream of api states from the wrapper; the presenter maps each one to DisplayApiState.
     */
    fun getGetApiStates(): Observable<ApiState> = api.getApiStates

    /**
     * Hands the view's error-reaction intentions to the wrapper and returns whatever the wrapper's
     * method returns.
     */
    fun subscribeToApiErrorReactions(apiErrorReactionIntentions: Observable<ApiErrorReaction>) =
            api.subscribeToApiErrorReactions(apiErrorReactionIntentions)


    /**
     * The token is read anew on each call, so a token stored later is used by the next request.
     */
    fun authenticatePin(pin: String): Observable<ResponseAuthenticateSubscriber> =
            api.authenticateSubscriber(AuthenticateSubscriberRequest(preferences.retrieveToken(), PINCode = pin)).doOnNext { }

    fun lendMeEligibility(): Observable<ResponseLendMeEligibility> =
            api.lendMeEligibility(LendMeEligibilityRequest(preferences.retrieveToken())).doOnNext { }

    fun lendMePackProvision(pack: String): Observable<ResponseLendMePackProvision> =
            api.lendMePackProvision(LendMePackProvisionRequest(preferences.retrieveToken(), pack)).doOnNext { }

    fun lendMeHistory(): Observable<ResponseLendMeHistory> =
            api.lendMeHistory(LendMeHistoryRequest(preferences.retrieveToken())).doOnNext { }


    fun validatePin(pin: String): ValidationResult = pinValidator.validate(pin)

}
