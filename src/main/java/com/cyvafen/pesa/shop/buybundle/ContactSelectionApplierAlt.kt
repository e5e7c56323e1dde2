package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.transfers.topup.TopUpViewState

class ContactSelectionApplierAlt (private val viewState:TopUpViewState):(Services) -> Unit{


    override fun invoke(v: Services) {
        // Same effect as ContactSelectionApplier: copies the recipient's contact and sets the
        // bundle flag.
        v.getcachedBuybundleitem.selectedContact=viewState.recipient.selectedContact
        v.getcachedBuybundleitem.isBuybundle=true
    }

}
