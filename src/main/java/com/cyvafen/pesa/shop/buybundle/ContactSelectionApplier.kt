/*
 * Copies the recipient's selected contact from the given top-up view state into the cached
 * buy-bundle item, then sets its isBuybundle flag to true.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.transfers.topup.TopUpViewState

class ContactSelectionApplier(private val viewState:TopUpViewState):(Services) -> Unit{


    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.selectedContact=viewState.recipient.selectedContact
        services.getcachedBuybundleitem.isBuybundle=true
    }

}
