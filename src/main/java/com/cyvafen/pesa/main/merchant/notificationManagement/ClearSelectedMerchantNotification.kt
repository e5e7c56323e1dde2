/*
 * Resets the cached selected merchant notification on Services to an empty string, not to null.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object ClearSelectedMerchantNotification : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedSelectedMerchantNotification = ""
    }
}
