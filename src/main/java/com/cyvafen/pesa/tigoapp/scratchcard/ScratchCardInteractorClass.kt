/*
 * Performs a scratch-card top-up through a UserInteractiveApiService built from the given TigoApi
 * and the same preferences. The request carries the stored session token, the voucher code and a
 * sanitized agent number. The agent number comes from contactNumber when it is non-null and
 * non-empty, so an empty string also falls back to the stored MSISDN.
 */
package com.cyvafen.pesa.tigoapp.scratchcard

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.SctratchCardRequestParameters
import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

import unnamed.sanitizePhoneNumber

class ScratchCardInteractorClass(
    api: TigoApi,
    private val preferences: UserPreferences
) : ScratchCardInteractor {

    /**
     * Shadows the constructor's api parameter, so every call here goes through the wrapper rather
     * than the raw TigoApi.
     */
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * Exposes the wrapper's ApiState stream for callers that track request progress.
     */
    fun getGetApiStates(): Observable<ApiState> = api.getApiStates

    // Falls back to the stored MSISDN when no contact number is given
    override fun purchaseByScratchCard(cardNo: String?, contactNumber: String?): Observable<ScratchcardResponse> = api
        .ScratchCardTopUp(
            parameters = SctratchCardRequestParameters(
                sessionToken = preferences.retrieveToken(),
                agentNumber = sanitizePhoneNumber(contactNumber?.takeIf { it.isNotEmpty() } ?: preferences.retrieveMsisdn()),
                VoucherCode = cardNo
            )
        )
        .doOnNext { }
}
