/*
 * Requests the account balance for a PIN through a UserInteractiveApiService that wraps the given
 * TigoApi and the preferences. A merchant flag in preferences decides the request shape: merchants
 * send session and notification tokens, ean, entityCustomUserName and merchant notification info,
 * while individuals send only their token, notification token and PIN. Both paths turn the first
 * balance entry of the response into a CheckBalanceResult. Error reactions and API states are
 * passed straight through to the wrapped service.
 */
package com.cyvafen.pesa.balance

import android.content.Context
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.CheckBalanceRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.balance.BalanceInteractor
import com.cyvafen.pesa.domain.balance.CheckBalanceResult
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getMerchantNotificationInfo
import io.reactivex.Observable

class CheckBalanceInteractor(
    api: TigoApi,
    override val parameters: Parameters,
    private val preferences: UserPreferences,
    val context: Context) : BalanceInteractor {

    /**
     * The constructor parameter api is only read here; every later use of api refers to this
     * wrapping service.
     */
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * The PIN length comes from the pinLength integer resource and is read once, when the
     * interactor is built.
     */
    private val pinValidator = PinValidator(context.resources.getInteger(R.integer.pinLength))

    override fun checkBalance(pin: String): Observable<CheckBalanceResult> {
        // The merchant flag is read on every call, so a change in preferences changes the request
        // without rebuilding the interactor.
        return if (preferences.retrieveIsMerchant()){
            // Account Balance for Merchant
            val token: String = preferences.retrieveMerchantSessionToken()
            val notificationToken: String = preferences.retrieveNotificationToken()
            // The ean and entityCustomUserName values are force-unwrapped, so a null from
            // fromServices throws NullPointerException before any request is sent.
            val ean: String = context.fromServices { getMerchantUserPrivilegeInfo }.ean!!
            val entityCustomUserId: String = context.fromServices { getMerchantUserPrivilegeInfo }.entityCustomUserName!!

            val merchantNotificationInfo = getMerchantNotificationInfo(preferences.retrieveMerchantNotificationInfo())

            val isUSSDRequest = "true"

            // The arguments are positional, so reordering them changes which request field each
            // value fills.
            api.checkBalance(CheckBalanceRequestParameters(token,
                notificationToken,
                pin,
                isUSSDRequest,
                entityCustomUserId,
                ean,
                merchantNotificationInfo
            )).map {
                // Only the first balance entry is used. A null list, a null first entry or a null
                // balance reaches error(), and an empty list makes get(0) throw; either way the
                // exception inside map arrives at subscribers as onError.
                it.balance?.get(0)?.balance?.let { balance -> CheckBalanceResult(balance) } ?:
                error("Implementation error. Null balance should be caught on ApiService level")
            }
        } else {
            // Account Balance for Individual
            api.checkBalance(
                CheckBalanceRequestParameters(preferences.retrieveToken(),
                    preferences.retrieveNotificationToken(),
                    pin)
            ).map {
                it.balance?.get(0)?.balance?.let { balance -> CheckBalanceResult(balance) } ?:
                error("Implementation error. Null balance should be caught on ApiService level")
            }
        }
    }

    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    /**
     * This reads the wrapped service's stream on each access instead of keeping its own copy.
     */
    override val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    override fun validatePin(pin: String): ValidationResult {
        return pinValidator.validate(pin)
    }
}
