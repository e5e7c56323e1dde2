/*
 * Reads the stored notification token, the same preference that NotificationToken reads.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object NotificationTokenLookup : Query<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveNotificationToken()
    }
}
