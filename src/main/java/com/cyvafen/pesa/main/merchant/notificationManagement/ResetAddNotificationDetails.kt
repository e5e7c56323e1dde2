/*
 * Sets the cached add-notification details on Services to null, the same write
 * ClearCachedAddNotificationDetails performs.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object ResetAddNotificationDetails : (Services) -> Unit  {
    override fun invoke(services: Services) {
        services.cachedAddNotificationDetails = null
    }
}
