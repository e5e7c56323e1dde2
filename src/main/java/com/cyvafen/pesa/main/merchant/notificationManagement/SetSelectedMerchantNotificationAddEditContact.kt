/*
 * Marks add_edit_contact as the selected merchant notification by writing that string into
 * Services on each call.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object SetSelectedMerchantNotificationAddEditContact : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedSelectedMerchantNotification = "add_edit_contact"
    }
}
