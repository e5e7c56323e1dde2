/*
 * Loads the current user's activity log one page at a time and validates PINs. Each call builds
 * request parameters from stored preferences plus an internal page counter and sends them through
 * a UserInteractiveApiService. The counter advances once a page arrives. API states and error
 * reactions pass straight through to that service.
 */
package com.cyvafen.pesa.domain.activitylog

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.ActivityLogParameters
import com.cyvafen.pesa.domain.api.responses.ActivityLogItem
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import io.reactivex.Observable

class ActivityLogInteractor(api: TigoApi,
                            pinLength: Int,
                            private val preferences: UserPreferences) {

    /**
     * Page sent with the next request: the first call sends 0, the next 1, and so on, because each
     * emitted page increments it.
     */
    private var page = 0
    private val api: UserInteractiveApiService = UserInteractiveApiService(api, preferences)
    private val pinValidator = PinValidator(pinLength)


    val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    fun getActivityLog(pin: String): Observable<List<ActivityLogItem>> =
            api.getActivityLog(if (preferences.retrieveIsMerchant()) {
                 ActivityLogParameters(preferences.retrieveToken(), page,
                        pin, preferences.retrieveIsMerchant().toString() , preferences.retrieveMerchantActivityLogOptCategory())
            } else {
                ActivityLogParameters(preferences.retrieveToken(), page,
                        pin, preferences.retrieveIsMerchant().toString())
            })
                    .map { it.activities ?: emptyList() }
                    .doOnNext { page++ }

    fun subscribeToApiErrorReactions(apiErrorReactionIntentions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactionIntentions)
    }


    fun validatePin(pin: String): ValidationResult = pinValidator.validate(pin)
}
