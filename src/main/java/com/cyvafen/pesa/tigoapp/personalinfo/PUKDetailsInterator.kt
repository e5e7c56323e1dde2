/*
 * Supplies PUK details by forwarding the request to a UserInteractiveApiService built from the
 * given TigoApi and user preferences, returning its Observable unchanged.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.PUKDetailsResponse
import com.cyvafen.pesa.domain.api.requests.PUKRequestParameter
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.Observable

class PUKDetailsInterator constructor(api: TigoApi,private val preferences: UserPreferences) : com.cyvafen.pesa.domain.settings.PUKDetailsInterator {

    /**
     * The service is created once per instance and reused for every call.
     */
    private val api = UserInteractiveApiService(api, preferences)

    override fun getPUKDetails(parameters: PUKRequestParameter): Observable<PUKDetailsResponse> {
        return api.getPUKDetails(parameters)
                .doOnNext { }
    }
}
