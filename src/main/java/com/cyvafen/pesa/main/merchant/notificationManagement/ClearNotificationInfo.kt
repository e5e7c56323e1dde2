/*
 * Erases the stored merchant notification info by saving null through the preferences store.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object ClearNotificationInfo : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantNotificationInfo(null)
    }
}
