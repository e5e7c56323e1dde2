/*
 * Wraps TigoApi in a UserInteractiveApiService together with the user preferences and exposes PIN
 * checks to the My Numbers presenter. validatePin checks the format locally with a PinValidator
 * sized by pinLength, while authenticatePin sends the PIN with the stored token through the
 * service. The service's ApiState stream and its error-reaction subscription are passed straight
 * through, and the presenter wires the view's reactions in before it subscribes.
 */
package com.cyvafen.pesa.domain.myNumbers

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

class MyNumbersInteractor(api: TigoApi, pinLength: Int,
                          private val preferences: UserPreferences) {

  /**
   * The service and authenticatePin share one preferences instance.
   */
  private val api: UserInteractiveApiService = UserInteractiveApiService(api, preferences)
  private val pinValidator = PinValidator(pinLength)

  private var page: Int = 0

  val getApiStates: Observable<ApiState>
    get() = api.getApiStates

  fun subscribeToApiErrorReactions(apiErrorReactionIntentions: Observable<ApiErrorReaction>) {
    api.subscribeToApiErrorReactions(apiErrorReactionIntentions)
  }

  /**
   * The token is read from preferences at call time and paired with the given PIN; the response
   * stream comes straight from the service.
   */
  fun authenticatePin(pin: String): Observable<ResponseAuthenticateSubscriber> {
    val payLoad = AuthenticateSubscriberRequest(preferences.retrieveToken(), PINCode = pin)

    return api.authenticateSubscriber(payLoad)
        .doOnNext {

        }
  }

  fun validatePin(pin: String): ValidationResult {
    return pinValidator.validate(pin)
  }
}
