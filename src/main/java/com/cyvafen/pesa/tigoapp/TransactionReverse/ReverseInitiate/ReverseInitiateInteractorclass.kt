/*
 * Implements the reversal-initiate interactor on top of a UserInteractiveApiService built from the
 * given TigoApi and preferences. A reversal request adds the stored token to the caller's values
 * and returns the service's Observable. Error reactions and API states are forwarded to that same
 * service. PINs are checked locally against a length defined in resources.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import android.content.Context

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

class ReverseInitiateInteractorclass(api: TigoApi,
                                     private val preferences: UserPreferences,
                                     context: Context
) : ReverseInitiateInteractor {


    /**
     * Shadows the constructor's api parameter, so every call below goes through this wrapper
     * rather than the raw TigoApi.
     */
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * The PIN length is read once, at construction, from the pinLength integer resource.
     */
    private val pinValidator = PinValidator(context.resources.getInteger(R.integer.pinLength))
    private val emailValidator = EmailValidator()

    override fun reversalInitiate(PINCode: String, TransactionID: String,CallbackToken:String,ReceiverNo:String,Amount:String): Observable<ReverseInitiateResponse> {
        // The order differs from the method's parameters: token first, then transaction ID,
        // callback token, PIN, receiver number and amount.
        return api.getReverseInitiate(ReverseInitiateParamenetes(preferences.retrieveToken(),TransactionID,CallbackToken,PINCode,ReceiverNo,Amount))
    }
    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactions)
    }
    override val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    override fun validatePin(pin: String): ValidationResult {
        return pinValidator.validate(pin)
    }


}
