/*
 * Domain access for the savings screen. It wraps the raw TigoApi in a UserInteractiveApiService
 * that shares the user preferences. It exposes that service's API state stream and its
 * error-reaction hookup, and it authenticates the PIN against the stored session token. PIN format
 * checks run locally.
 */
package com.cyvafen.pesa.domain.savings

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.AuthenticateSubscriberRequest
import com.cyvafen.pesa.domain.api.responses.ResponseAuthenticateSubscriber
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

class SavingsInteractor(api: TigoApi, pinLength: Int, private val preferences: UserPreferences) {

    /**
     * This field shadows the constructor's api parameter, so every API call in this class goes
     * through the wrapper.
     */
    private val api = UserInteractiveApiService(api,preferences)
    private val pinValidator = PinValidator(pinLength)
    private var page = 0


    fun getGetApiStates(): Observable<ApiState> {
        return api.getApiStates
    }

    fun subscribeToApiErrorReactions(apiErrorReactionIntentions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactionIntentions)
    }

    /**
     * The session token is read from preferences on each call, so a token stored after
     * construction is still used.
     */
    fun authenticatePin(pin: String): Observable<ResponseAuthenticateSubscriber> {
        return api.authenticateSubscriber(
            AuthenticateSubscriberRequest(
                sessionToken = preferences.retrieveToken(),
                PINCode = pin
            )
        )
            .doOnNext {  }
    }

    /**
     * A local check by the PinValidator built from pinLength; it sends no API request.
     */
    fun validatePin(pin: String): ValidationResult {
        return pinValidator.validate(pin)
    }

}
