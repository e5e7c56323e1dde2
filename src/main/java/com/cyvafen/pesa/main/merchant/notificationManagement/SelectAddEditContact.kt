/*
 * Records add or edit as the selected notification action by storing its key on Services.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object SelectAddEditContact : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedSelectedMerchantNotification = "add_edit_contact"
    }
}
