/*
 * Returns the cached notification item from Services, or null when none is cached, without reading
 * preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.notifications.NotificationItem

internal object GiftBoxDialogNotificationDataGetter : (Services) -> NotificationItem? {
    override fun invoke(services: Services): NotificationItem? {
        return services.getCachedNotificationItem
    }
}
