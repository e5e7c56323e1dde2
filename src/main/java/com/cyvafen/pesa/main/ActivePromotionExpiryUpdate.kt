/*
 * Marks a notification as the current promotion and stores an expiry date that
 * getCurrentDateAndTime builds from the buy-bundle update time with an offset of 1.
 */
package com.cyvafen.pesa.main

import android.util.Log
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.notifications.NotificationItem
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentDateAndTime

class ActivePromotionExpiryUpdate (private val notificationItem: NotificationItem, private val activity: MainActivity) : (Services) -> Int {

    override fun invoke(services: Services): Int {
        // Clears the gift-box redeem flag before the notification is cached.
        services.cachedIsGiftBoxRedeemOffer = false
        services.cachedNotificationData = notificationItem
        // Falls back to 05:00:00 when no update time is cached.
        val buyBundleUpdateTime = activity.fromServices(ActivePromotionBuyBundleSyncTime) ?: "05:00:00"
        services.preferences.saveActivePromotionExpiryDate(getCurrentDateAndTime(buyBundleUpdateTime, 1))

        // Reads the saved date back and returns Log.d's result, the number of bytes written to the
        // log.
        return Log.d("test", "test 0---------- "+services.preferences.retrieveActivePromotionExpiryDate())


    }
}
