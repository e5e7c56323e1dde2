/*
 * Reads the same getCachedNotificationItem value as GiftBoxDialogNotification, so the two always
 * return the same result.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GiftBoxDialogNotificationData {
    operator fun invoke(services: Services) = services.getCachedNotificationItem
}
