/*
 * Returns the cached notification item held by Services; a null result means no notification is
 * currently cached.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.notifications.NotificationItem

internal object GiftBoxDialogNotificationGetter : (Services) -> NotificationItem? {
    override fun invoke(services: Services): NotificationItem? {
        return services.getCachedNotificationItem
    }
}
