/*
 * Returns the cached push notification configuration, or a newly built default
 * PushNotificationsConfig when none is cached, so the result is never null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.PushNotificationsConfig

internal object PushNotificationsConfigGetter : (Services) -> PushNotificationsConfig {

    override fun invoke(services: Services): PushNotificationsConfig = services.getCachedParameters.pushNotificationsConfig ?: PushNotificationsConfig()
}
