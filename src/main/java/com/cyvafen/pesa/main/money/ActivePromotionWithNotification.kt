/*
 * Records a promotion opened from a notification. It clears the gift box redeem flag, caches the
 * notification item on the shared Services, then saves an expiry date derived from the
 * notification sync time.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.notifications.NotificationItem
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentDateAndTime

class ActivePromotionWithNotification(
    private val notificationItem: NotificationItem,
    private val fragment: MoneyFragment
) : Action<Services> {
    override fun invoke(services: Services) {
        services.cachedIsGiftBoxRedeemOffer = false
        services.cachedNotificationData = notificationItem
        // Falls back to "05:00:00" when no sync time is cached.
        services.preferences.saveActivePromotionExpiryDate(
            getCurrentDateAndTime(
                fragment.fromServices(SyncTimeForNotification) ?: "05:00:00",
                1
            )
        )
    }
}
