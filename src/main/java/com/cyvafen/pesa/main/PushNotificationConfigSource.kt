/*
 * Returns the push notification config from the Services cached parameters; a null config is
 * returned as is instead of throwing.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.PushNotificationsConfig

internal object PushNotificationConfigSource : (Services) -> PushNotificationsConfig? {
    override fun invoke(services: Services): PushNotificationsConfig? {
      return services.getCachedParameters.pushNotificationsConfig
    }
}
