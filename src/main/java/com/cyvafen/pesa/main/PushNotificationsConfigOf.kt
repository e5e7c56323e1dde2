/*
 * Returns the cached pushNotificationsConfig unchanged, so a missing config comes back as null,
 * whereas AndroidEnableOf throws on it.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.PushNotificationsConfig

internal object PushNotificationsConfigOf : (Services) -> PushNotificationsConfig? {
    override fun invoke(services: Services): PushNotificationsConfig? =
        services.getCachedParameters.pushNotificationsConfig
}
