/*
 * Returns true when the cached bundle item's selected contact is not equal to Recipient.EMPTY.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.transfers.contacts.Recipient

internal object NotEmptyContactSelector : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getcachedBuybundleitem.selectedContact != Recipient.EMPTY
    }
}
