/*
 * Persists that the notification token was added, then blanks the stored active promotion expiry
 * date.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MarkFcmTokenAdded : Action<Services> {
    override fun invoke(services: Services) {
        services.preferences.saveIsFCMTokenAdded(true)
        services.preferences.saveActivePromotionExpiryDate("")
    }
}
