/*
 * Requests the Kibubu balance for a PIN in the same way as CheckBalanceInteractor, but without a
 * merchant branch. A single request built from the stored token and the PIN goes through a
 * UserInteractiveApiService wrapper, and the first balance entry becomes a
 * CheckBalanceKibubuResult. Error reactions, API states and PIN validation are handled by the
 * wrapper and by a PinValidator.
 */
package com.cyvafen.pesa.balance

import android.content.Context
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.CheckBalanceKibubuRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.balance.CheckBalanceKibubuResult
import com.cyvafen.pesa.domain.balance.KibubuBalanceInteractor
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import io.reactivex.Observable

class CheckBalanceInteractorKibubu(
    api: TigoApi,
    override val parameters: Parameters,
    private val preferences: UserPreferences,
    val context: Context) : KibubuBalanceInteractor {

    /**
     * From here on, api names this wrapper, not the raw TigoApi parameter.
     */
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * The validator length is fixed at construction from the pinLength resource.
     */
    private val pinValidator = PinValidator(context.resources.getInteger(R.integer.pinLength))

    override fun checkBalanceKibubu(pin: String): Observable<CheckBalanceKibubuResult> {
        // Only the individual token is sent, with no notification token.
        return api.checkBalanceKibubu(
            CheckBalanceKibubuRequestParameters(
            preferences.retrieveToken(),
            pin)
        ).map {
            // A missing list, first entry or balance throws IllegalStateException inside map, and
            // an empty list throws from get(0); subscribers receive either one as onError.
            it.balance?.get(0)?.balance?.let { balance -> CheckBalanceKibubuResult(balance) } ?:
            error("Implementation error. Null balance should be caught on ApiService level")
        }
    }

    /**
     * This only forwards to the wrapper, which handles the reactions.
     */
    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    override val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    override fun validatePin(pin: String): ValidationResult {
        return pinValidator.validate(pin)
    }
}
