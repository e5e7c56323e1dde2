/*
 * Keeps the notification item given at construction and, when invoked, stores it as the cached
 * notification data on Services. GiftBoxDialogClearAndMark sets that cache back to null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.notifications.NotificationItem

class GiftBoxNotificationSetter(private val notificationData: NotificationItem) {
    operator fun invoke(services: Services) {
        services.cachedNotificationData = notificationData
    }
}
