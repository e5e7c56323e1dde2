/*
 * Fetches transactions awaiting approval, either as a full list or as one record by ID, and
 * attaches the session token from preferences to each request. Both requests go through a wrapped
 * API service whose state stream is exposed. A transaction ID can be checked with an
 * account-number validator before lookup.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseParamenetes
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.AccountNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

class ReverseTransInteractorApproveClass(api: TigoApi, private val preferences: UserPreferences) : ReverseTransApproveInteractor {
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * Transaction IDs are checked with the account-number validator, so an ID must meet that
     * validator's rules to pass.
     */
    private val TextFieldValidator = AccountNumberValidator()

    override fun getTransactionApprove(): Observable<TransactionReverseResponse> {
        return api.getTransApprove(UserInfoParameters(sessionToken = preferences.retrieveToken())).doOnNext({ TransactionReverseResponse -> })

    }

    /**
     * The ID is sent as given; call validateTransactionField first if it needs checking.
     */
    override fun getTransactionApproveByID(transactionID: String): Observable<TransactionReverseData> {
        return api.getTransApproveByID(TransactionReverseParamenetes(sessionToken = preferences.retrieveToken(), TransactionID = transactionID)).doOnNext({ TransactionByID -> })
    }

    val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    override fun validateTransactionField(transactionID : String): ValidationResult {
        return TextFieldValidator.validate(transactionID)
    }
}
