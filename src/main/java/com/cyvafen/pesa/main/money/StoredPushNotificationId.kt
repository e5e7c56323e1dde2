/*
 * Returns the push notification id stored in preferences as a nullable string.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object StoredPushNotificationId : (Services) -> String? {

    override fun invoke(services: Services): String? {
        return services.preferences.retrievePushNotificationId()
    }
}
