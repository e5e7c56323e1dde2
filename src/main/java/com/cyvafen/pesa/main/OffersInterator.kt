/*
 * Fetches offers through a UserInteractiveApiService built from the raw TigoApi and user
 * preferences; the supertype is fully qualified because the domain interface shares this class's
 * simple name.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class OffersInterator(api: TigoApi, private val preferences: UserPreferences) : com.cyvafen.pesa.domain.main.OffersInterator{
    private val api = UserInteractiveApiService(api, preferences)
    override fun getOffers(parameters: OffersRequestParameters): Observable<OffersResponse> = api.getOffersDetails(parameters).doOnNext {}

}
