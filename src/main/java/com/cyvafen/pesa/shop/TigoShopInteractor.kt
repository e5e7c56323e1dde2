/*
 * Serves HVC pack and status requests for the shop by delegating to a UserInteractiveApiService,
 * which is built from the given TigoApi and preferences. Each method returns the service's
 * Observable, so subscribers receive the responses as they arrive. Methods that build their own
 * request read the session token from preferences at call time, so the current stored token is the
 * one that gets sent.
 */
package com.cyvafen.pesa.shop

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.HVCPacksRequest
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.ResponseHVCPackages
import com.cyvafen.pesa.domain.api.responses.ResponseHVCStatus
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class TigoShopInteractor (api: TigoApi,  private val preferences: UserPreferences) :
    com.cyvafen.pesa.domain.shop.TigoShopInteractor {
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * Exposes the wrapped service's stream of ApiState values.
     */
    fun getGetApiStates(): Observable<ApiState> {
        return api.getApiStates
    }

    /**
     * Passes the caller's request through as given, without adding the stored token.
     */
    override fun checkHVCPacks(parameters: HVCPacksRequest): Observable<ResponseHVCPackages> {
        return api.checkHVCPacks(parameters).doOnNext {
        }
    }

    /**
     * Requests status with winner_set false and no winner number.
     */
    override fun checkHVCStatus(): Observable<ResponseHVCStatus> {
        return api.checkHVCStatus(HVCPacksRequest(
            sessionToken = preferences.retrieveToken(),
            winner_set = false)).doOnNext {

        }
    }

    /**
     * Same request as checkHVCStatus, but with winner_set true and the given phone number as
     * winner.
     */
    override fun checkHVCStatusByContact(phoneNumber: String): Observable<ResponseHVCStatus> {
        return api.checkHVCStatus(HVCPacksRequest(
            sessionToken = preferences.retrieveToken(),
            winner_set = true,
            winner = phoneNumber)).doOnNext {

        }
    }

    /**
     * Sends only the session token.
     */
    override fun getHVCPacks(): Observable<AllofferResponse> {
        return api.getHVCPacks(SessionToken(preferences.retrieveToken())).doOnNext {
        }
    }


}
