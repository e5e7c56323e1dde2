/*
 * Builds an Observable of entity responses for request parameters fixed at construction. Each
 * invocation creates a new HBBInfoInterator from the Services API client and preferences and asks
 * it for the entities.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator
import io.reactivex.Observable

class TigoEntitiesRequest(
    private val params: EntitiesRequestParameters
) : (Services) -> Observable<EntitiesResponse> {
    override fun invoke(services: Services): Observable<EntitiesResponse> =
        HBBInfoInterator(services.api, services.preferences)
            .getTigoEntites(params)
}
