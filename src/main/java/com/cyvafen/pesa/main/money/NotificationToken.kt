/*
 * Returns the notification token currently held in preferences, read afresh on each call.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object NotificationToken : Query<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveNotificationToken()
    }
}
