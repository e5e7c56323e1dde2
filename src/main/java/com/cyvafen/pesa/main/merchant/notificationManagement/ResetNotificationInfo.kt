/*
 * Overwrites the stored merchant notification info with an empty string, whereas
 * ClearNotificationInfo saves null.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object ResetNotificationInfo : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantNotificationInfo("")
    }
}
