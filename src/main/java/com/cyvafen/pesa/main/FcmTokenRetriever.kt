/*
 * Returns the notification token currently stored in preferences, unchanged.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object FcmTokenRetriever : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveNotificationToken()
}
