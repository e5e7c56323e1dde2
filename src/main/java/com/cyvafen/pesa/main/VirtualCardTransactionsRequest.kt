/*
 * Builds the request for virtual-card transactions, reusing the list request's parameter type with
 * the stored token and the PIN given at construction.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.VirtualCardListRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardTransactions
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import io.reactivex.Observable

internal class VirtualCardTransactionsRequest(
    private val pinCode: String
) : (Services) -> Observable<ResponseVirtualCardTransactions> {
    /**
     * Each call creates a new interactor and reads the token fresh, so a token changed after
     * construction is still picked up.
     */
    override fun invoke(services: Services) = VirtualCardInteractor(services.api, services.preferences)
        .virtualCardTransactions(
            VirtualCardListRequestParameters(
                services.preferences.retrieveToken(),
                pinCode
            )
        )
}
