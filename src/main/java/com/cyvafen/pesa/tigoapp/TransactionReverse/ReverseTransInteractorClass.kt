/*
 * Serves reverse-transaction data by routing every request through a UserInteractiveApiService.
 * That service is built from the given TigoApi and the same preferences. Each request sends the
 * token read from preferences, and the service's ApiState stream is exposed on its own.
 * Transaction IDs are validated with AccountNumberValidator, so they follow account-number rules.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.TransactionReverseParamenetes
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.AccountNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

class ReverseTransInteractorClass(api: TigoApi,
                             private val preferences: UserPreferences): ReverseTransInteractor {
    /**
     * This property shadows the api constructor parameter, so every call below goes through the
     * service, not through TigoApi directly.
     */
    private val api = UserInteractiveApiService(api, preferences)
    private val TextFieldValidator = AccountNumberValidator()

    /**
     * A separate stream from the data calls, so callers can watch request status alongside
     * results.
     */
    fun getGetApiStates(): Observable<ApiState> = api.getApiStates

    /**
     * The token is read when this method is called, not at subscription, so each call picks up the
     * currently stored token.
     */
    override fun getTransactionReverse(): Observable<TransactionReverseResponse> =
            api.getTransReverse(UserInfoParameters(preferences.retrieveToken()))
                    .doOnNext {  }

    /**
     * The token and the ID are sent together in a single parameters object.
     */
    override fun getTransactionReverseByID(transactionID: String): Observable<TransactionReverseData> =
            api.getTransReverseByID(TransactionReverseParamenetes(preferences.retrieveToken(),transactionID))
                    .doOnNext { }

    override fun validateTransactionField(transactionID: String): ValidationResult =
            TextFieldValidator.validate(transactionID)
}
