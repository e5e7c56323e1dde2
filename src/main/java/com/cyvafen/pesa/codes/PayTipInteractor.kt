/*
 * Quotes the fee for tipping a waiter's number. It builds a send-money fee request from the stored
 * session and notification tokens and the sanitized number, then sends it through a
 * UserInteractiveApiService that wraps the given TigoApi.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.codes.PayTipInterator
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.Observable
import unnamed.sanitizePhoneNumber

class PayTipInteractor(
    api : TigoApi,
    private val preferences: UserPreferences
) : PayTipInterator {
    /**
     * The constructor's raw api is wrapped here, and the wrapper gets the same preferences the fee
     * request reads.
     */
    private val api = UserInteractiveApiService(api, preferences)

    override fun calculateFee(waiterNumber: String, amount: Double): Observable<TransactionFeeResponse> =
        api.getSendMoneyFee(
            SendMoneyFeeRequestParameters(
                sessionToken = preferences.retrieveToken(),
                amount = amount,
                agentNumber = waiterNumber.sanitizePhoneNumber(),
                deviceToken = preferences.retrieveNotificationToken()
            )
        )
            .doOnNext {}
            .doOnError {}

}
