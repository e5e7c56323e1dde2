/*
 * Serves refer-and-earn dashboard details to the domain layer by forwarding each parameter set to
 * a service wrapper and handing back the Observable it produces.
 */
package com.cyvafen.pesa.ReferEarn

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.ReferEarnDashboardParameters
import com.cyvafen.pesa.domain.api.responses.ReferEarnDashboardDetails
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.Observable

class ReferEarnDashboardInterator(api: TigoApi, private val preferences: UserPreferences) : com.cyvafen.pesa.domain.main.ReferEarnDashboardInterator{
    /**
     * Shadows the constructor's api with a wrapper that also gets the preferences, so every call
     * below goes through the wrapper.
     */
    private val api = UserInteractiveApiService(api, preferences)
    override fun getReferEarnDashboardDetails(parameters: ReferEarnDashboardParameters): Observable<ReferEarnDashboardDetails> =
        api.getReferEarnDashboardDetails(parameters).doOnNext { }
}
