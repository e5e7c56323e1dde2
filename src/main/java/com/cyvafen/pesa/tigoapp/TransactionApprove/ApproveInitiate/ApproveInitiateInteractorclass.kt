/*
 * Sends an approval or rejection for a transaction by combining the stored session token with the
 * caller's PIN, transaction and sender details into one request, and returns the service's
 * response stream. The API state stream and error-reaction subscription are passed straight
 * through to the wrapped service. PIN checks use a length read once from app resources when the
 * object is built.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import android.content.Context

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.ApproveInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

class ApproveInitiateInteractorclass(api: TigoApi,
                                     private val preferences: UserPreferences,
                                     context: Context) : ApproveInitiateInteractor {
    /**
     * The raw API is wrapped together with the preferences, so requests and the API states exposed
     * below come from the same service instance.
     */
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * The required PIN length comes from a resource integer, so changing it needs no change here.
     */
    private val pinValidator = PinValidator(context.resources.getInteger(R.integer.pinLength))
    private val emailValidator = EmailValidator()

    override fun approveInitiate(PINCode: String, TransactionID: String, CallbackToken: String, IsRejection: String, SenderNo: String, Amount: String): Observable<ReverseInitiateResponse> {
        // The token is read on each call, not at construction, so a token stored after this object
        // was built is still used.
        return api.getApproveInitiate(ApproveInitiateParamenetes(sessionToken = preferences.retrieveToken(), TransactionID = TransactionID, CallbackToken = CallbackToken, PINCode = PINCode, IsRejection = IsRejection, SenderNo = SenderNo, Amount = Amount))
    }

    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    override val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    override fun validatePin(pin: String) = pinValidator.validate(pin)
}
