/*
 * Returns the push notification navigation screen type stored in preferences as a nullable Int.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object StoredPushNotificationScreenType : (Services) -> Int? {

    override fun invoke(services: Services): Int? {
        return services.preferences.retrievePushNotificationNavigationScreenType()
    }
}
