/*
 * Builds the request for the user's virtual-card list, pairing the token stored in preferences
 * with the PIN given at construction.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.VirtualCardListRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardList
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import io.reactivex.Observable

internal class VirtualCardListRequest(
    private val pinCode: String
) : (Services) -> Observable<ResponseVirtualCardList> {
    /**
     * The token is read fresh on each call while the PIN stays fixed for this instance, and a new
     * interactor is built every time.
     */
    override fun invoke(services: Services) = VirtualCardInteractor(services.api, services.preferences)
        .virtualCardListCards(
            VirtualCardListRequestParameters(
                services.preferences.retrieveToken(),
                pinCode
            )
        )
}
