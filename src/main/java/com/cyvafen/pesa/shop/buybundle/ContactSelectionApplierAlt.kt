/*
 * Makes the same two writes as ContactSelectionApplier: copies the view state's recipient contact
 * to the cached buy-bundle item and sets isBuybundle true.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.transfers.topup.TopUpViewState

class ContactSelectionApplierAlt (private val viewState:TopUpViewState):(Services) -> Unit{


    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.selectedContact=viewState.recipient.selectedContact
        services.getcachedBuybundleitem.isBuybundle=true
    }

}
