/*
 * Sends the staff whitelist, user-name lookup, dependent list and dependent delete calls through a
 * UserInteractiveApiService built from the raw API and user preferences. Each method builds its
 * request with the token stored in preferences and returns the service's Observable unchanged. The
 * token is read when the method is called, not when the returned Observable is subscribed.
 */
package com.cyvafen.pesa.main.tigoStaff

import android.content.Context

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.TigoStaffDeleteDependent
import com.cyvafen.pesa.domain.api.requests.TigoStaffDependentList
import com.cyvafen.pesa.domain.api.requests.TigoStaffGetUserName
import com.cyvafen.pesa.domain.api.requests.WhiteListTigoStaffHRRequest
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffAddDependent
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffDependentList
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffGetUserName
import com.cyvafen.pesa.domain.api.responses.ResponseWhiteListTigoStaffAndHR
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.TransferDependencies

import io.reactivex.Observable

class TigoStaffInteractor(
    api: TigoApi,
    private val preferences: UserPreferences,
    private val context: Context? = null,
    val dependencies: TransferDependencies? = null
) : com.cyvafen.pesa.domain.main.TigoStaffInteractor {

    /**
     * Wraps the constructor's api parameter, which this property shadows in every method below.
     */
    private val api = UserInteractiveApiService(api, preferences)

    override fun getWhiteListTigoStaffAndHR(): Observable<ResponseWhiteListTigoStaffAndHR> {
        return api.whiteListTigoStaffHR(
            WhiteListTigoStaffHRRequest(
                preferences.retrieveToken()

            )
        ).doOnNext { }

    }

    /**
     * Only msisdn is taken from the caller's object; the request is rebuilt with the stored token
     * instead of any token the caller's object carried.
     */
    override fun tigoStaffGetUserName(
        parameters: TigoStaffGetUserName
    ): Observable<ResponseTigoStaffGetUserName> {
        return api.tigoStaffGetUserName(
            TigoStaffGetUserName(
                preferences.retrieveToken(),
                parameters.msisdn

            )
        ).doOnNext { }

    }

    /**
     * Sends the given id with the stored token; the response type is the one used for adding a
     * dependent.
     */
    override fun tigoStaffDeleteDependent(
        deleteId: String
    ): Observable<ResponseTigoStaffAddDependent> {
        return api.tigoStaffDeleteDependent(
            TigoStaffDeleteDependent(
                preferences.retrieveToken(),
                deleteId

            )
        ).doOnNext { }

    }

    /**
     * The request carries only the stored token, so the list returned is the one for the signed-in
     * user.
     */
    override fun tigoStaffDependentList(): Observable<ResponseTigoStaffDependentList> {
        return api.tigoStaffDependentList(
            TigoStaffDependentList(
                preferences.retrieveToken()

            )
        ).doOnNext { }

    }

}
