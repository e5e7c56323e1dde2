/*
 * Routes data-usage, balance and data-bundle share requests through a UserInteractiveApiService
 * built from the given api and preferences. Every request except provision builds its parameters
 * from the subscriber token. When no subscriber token is stored, it falls back to the general
 * token. Callers can observe API states and pass error-reaction intentions through to the wrapped
 * service.
 */
package com.cyvafen.pesa.domain.tcra

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.DataUsageTCRA
import com.cyvafen.pesa.domain.api.requests.ShareDataBundleListRequestParameters
import com.cyvafen.pesa.domain.api.requests.ShareDataBundleProvisionRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class TCRAInteractor(  api: TigoApi, private val preferences: UserPreferences) {
    /**
     * This wrapper shadows the constructor parameter, so every call below goes through the wrapper
     * and not the raw api.
     */
    private val api = UserInteractiveApiService(api, preferences)
    val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    fun subscribeToApiErrorReactions(apiErrorReactionIntentions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactionIntentions)
    }
    fun dataUsage(
        fromDate: String,
        toDate: String
    ) = api.getDataUsageTCRA(DataUsageTCRA(preferences.retrieveSubscriberToken()?:preferences.retrieveToken(),fromDate,toDate))
        .doOnNext {  }




    fun dataBalance() = api.getTigoShopBalance(TigoShopParameters(preferences.retrieveSubscriberToken()?:preferences.retrieveToken()))
        .doOnNext {  }

    fun getShareDataBundleList() = api.shareDataBundleList(
        ShareDataBundleListRequestParameters(
            preferences.retrieveSubscriberToken() ?: preferences.retrieveToken()
        )
    )
            .doOnNext {  }

    /**
     * Parameters pass through unchanged, so the caller must supply the token.
     */
    fun ShareDataBundleProvision(parameters: ShareDataBundleProvisionRequestParameters) = api.shareDataBundleProvision(parameters)
            .doOnNext {  }
}
