/*
 * Builds the request that fetches virtual-card validity days and returns the interactor's
 * Observable for the caller to subscribe to.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.VirtualCardValidityRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardValidity
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import io.reactivex.Observable

internal object ValidityDaysRequest : (Services) -> Observable<ResponseVirtualCardValidity> {
    /**
     * Each call creates a new interactor and reads the token from preferences at call time, not
     * when the object is built.
     */
    override fun invoke(services: Services) = VirtualCardInteractor(services.api, services.preferences)
        .virtualCardValidityDays(
            VirtualCardValidityRequestParameters(
                services.preferences.retrieveToken()
            )
        )
}
