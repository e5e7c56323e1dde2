/*
 * Drops the cached add-notification details held by the shared Services object by setting them to
 * null.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object ClearCachedAddNotificationDetails : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedAddNotificationDetails = null
    }
}
