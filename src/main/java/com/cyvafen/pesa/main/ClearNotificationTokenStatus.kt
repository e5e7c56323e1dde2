/*
 * Saves false as the notification token status in the services' preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

private object ClearNotificationTokenStatus : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveNotificationTokenStatus(false)
    }
}
