/*
 * Returns the cached push notifications config, possibly null, with no forced non-null checks,
 * unlike the two push-enabled providers.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.PushNotificationsConfig

internal object PushNotificationsConfigProvider : (Services) -> PushNotificationsConfig? {
    override fun invoke(services: Services) = services.getCachedParameters.pushNotificationsConfig
}
