/*
 * Builds and sends the e-statement purchase request, and validates PIN and email input. The
 * constructor wraps the given API in a UserInteractiveApiService that shares the same preferences.
 * It also sizes the PIN validator from a resource integer. Each purchase call reads the token and
 * merchant details from preferences at call time. API states and error reactions are passed
 * straight through to the wrapper.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import com.cyvafen.pesa.getMerchantNotificationInfo
import android.content.Context

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationParameters
import com.cyvafen.pesa.domain.api.requests.StatementPurchaseParameters
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.getMerchantNotificationInfo

import io.reactivex.Observable

class eStatementPurchaseInteractorclass(
    api: TigoApi,
    private val preferences: UserPreferences,
    context: Context
) : eStatementPurchaseInteractor {
    /**
     * On the right-hand side, api is the constructor parameter; after this line, api names this
     * wrapper.
     */
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * The expected PIN length comes from the R.integer.pinLength resource and is fixed when the
     * object is built.
     */
    private val pinValidator = PinValidator(context.resources.getInteger(R.integer.pinLength))
    private val emailValidator = EmailValidator()

    override fun planeStatementPurchase(
        PINCode: String,
        EmailId: String,
        ChooseFileType: String,
        RequestType: String
    ): Observable<TigoappeStatementpurchaseResponse> {
        // Merchant details are attached only when the user is a merchant and is not coming from
        // self care. For example, isMerchant true with isFromSelfCare true takes the plain branch.
        val request = if (preferences.retrieveIsMerchant() && !preferences.retrieveIsFromSelfCare()) {
            val tokenID = preferences.retrieveToken()
            val ean = preferences.retrieveMerchantInfo().ean
            val entityCustomUserName =
                preferences.retrieveMerchantInfo().entityCustomUserName
            // When no notification list is returned, it stays null; otherwise it is copied into a
            // mutable list below.
            val merchantNotificationInfo: List<MerchantNotificationParameters>? =
                getMerchantNotificationInfo(preferences.retrieveMerchantNotificationInfo())
            // The positional order is token, email, file type, PIN, request type, which differs
            // from this method's parameter order. isMerchant is sent as the string "true".
            StatementPurchaseParameters(
                tokenID, EmailId, ChooseFileType, PINCode, RequestType,
                ean = ean,
                entityUserName = entityCustomUserName,
                isMerchant = "true",
                entityContactDetails = merchantNotificationInfo?.toMutableList()
            )
        } else {
            // Non-merchant or self-care requests carry only the token and the four caller values.
            val tokenID = preferences.retrieveToken()
            StatementPurchaseParameters(tokenID, EmailId, ChooseFileType, PINCode, RequestType)
        }

        // Both branches send the request through the same wrapper call.
        return api.geteStatementPurchase(request)
    }

    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    /**
     * Exposes the wrapper's API state stream directly.
     */
    override val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    override fun validatePin(pin: String): ValidationResult {
        return pinValidator.validate(pin)
    }

    override fun validateEmail(email: String): ValidationResult {
        return emailValidator.validate(email)
    }


}
