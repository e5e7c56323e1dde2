/*
 * Saves the active promotion expiry date, computed by getCurrentDateAndTime from the promotion
 * sync time, or from the "05:00:00" fallback when that time is null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentDateAndTime

class ActivePromotionWithoutNotification(private val fragment: MoneyFragment) : Action<Services> {
    override fun invoke(services: Services) {
        services.preferences.saveActivePromotionExpiryDate(
            getCurrentDateAndTime(
                fragment.fromServices(SyncTimeForPromotion) ?: "05:00:00",
                1
            )
        )
    }
}
