/*
 * Returns the selected contact of the cached buy-bundle item, which may be null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.transfers.contacts.Recipient

internal object SelectedContactSelector : (Services) -> Recipient?{
    override fun invoke(services: Services): Recipient? {
        return services.getcachedBuybundleitem.selectedContact
    }
}
