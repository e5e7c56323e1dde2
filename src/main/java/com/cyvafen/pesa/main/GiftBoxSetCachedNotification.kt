/*
 * Holds one notification item from construction and stores it as the cached notification data on
 * each call.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.notifications.NotificationItem

internal class GiftBoxSetCachedNotification(private val item: NotificationItem) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedNotificationData(item)
    }
}
