/*
 * Yields true only when a notification token is stored and that token is not yet marked as added.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object FcmTokenNeedsSave : Query<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveNotificationToken().isNotEmpty() && !services.preferences.retrieveIsFCMTokenAdded()
    }
}
