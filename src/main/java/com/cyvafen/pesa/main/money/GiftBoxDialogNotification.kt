/*
 * Returns the cached notification item that Services exposes through getCachedNotificationItem.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GiftBoxDialogNotification {
    operator fun invoke(services: Services) = services.getCachedNotificationItem
}
