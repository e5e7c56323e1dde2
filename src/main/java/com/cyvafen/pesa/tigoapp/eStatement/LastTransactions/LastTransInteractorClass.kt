/*
 * Builds PIN-protected requests for recent transactions and merchant mini statements, choosing
 * merchant or subscriber parameters from the stored user preferences, and sends them through a
 * UserInteractiveApiService that wraps the given TigoApi. The service's API status stream is
 * exposed through getApiStates, and PIN checks run against a PinValidator built with pinLength.
 * Each call reads the preferences when it runs, so a request reflects whatever session is stored
 * at that moment.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.LastTransParameters
import com.cyvafen.pesa.domain.api.requests.LastTransResponse
import com.cyvafen.pesa.domain.api.requests.MerchantMiniStatementRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantMiniStatement
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.getMerchantNotificationInfo

import io.reactivex.Observable

class LastTransInteractorClass(
    api: TigoApi,
    pinLength: Int,
    private val preferences: UserPreferences
    ) : LastTransInteractor {

    /**
     * This shadows the constructor's api parameter, and every request in this class goes through
     * this wrapper, which also receives the preferences.
     */
    private val api = UserInteractiveApiService(api, preferences)
    private val pinValidator: PinValidator = PinValidator(pinLength)

    override fun getLastFiveTransactions(pin: String):Observable<LastTransResponse>  {

        var params: LastTransParameters
        // A merchant session not opened from self care sends the merchant session token, the
        // literal "true", the merchant's ean and custom user name, and notification info; every
        // other case sends only the subscriber token and the PIN.
        if (preferences.retrieveIsMerchant() &&!preferences.retrieveIsFromSelfCare()) {
            params = LastTransParameters(
                preferences.retrieveMerchantSessionToken(),
                pin,
                "true",
                preferences.retrieveMerchantInfo().ean,
                preferences.retrieveMerchantInfo().entityCustomUserName,
                getMerchantNotificationInfo(preferences.retrieveMerchantNotificationInfo())
            )
        } else {
            params = LastTransParameters(
                preferences.retrieveSubscriberToken(),
                pin
            )
        }

        return api.getLastTrans(params)
            .doOnNext { }
    }


    override fun getMiniStatementTransactions(pin: String): Observable<ResponseMerchantMiniStatement> {

        // Both branches use retrieveToken, and only the merchant branch adds "true" and the
        // notification info.
        return if (preferences.retrieveIsMerchant() && !preferences.retrieveIsFromSelfCare()) {
            api.merchantMiniStatement(
                MerchantMiniStatementRequestParameters(
                    preferences.retrieveToken(),
                    pin,
                    "true",
                    getMerchantNotificationInfo(preferences.retrieveMerchantNotificationInfo())
                )
            ).doOnNext {
            }
        } else {
            api.merchantMiniStatement(
                MerchantMiniStatementRequestParameters(
                    preferences.retrieveToken(),
                    pin
                )
            ).doOnNext {
            }
        }
    }

    val getApiStates: Observable<ApiState>
        get() {
            return api.getApiStates
        }

     fun validatePin(pin:String): ValidationResult {
        return pinValidator.validate(pin)
    }
}
