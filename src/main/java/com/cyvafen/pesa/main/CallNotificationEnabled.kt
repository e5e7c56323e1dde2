/*
 * Reads the Android push-enable flag and throws if the parameters, the config or the flag is null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object CallNotificationEnabled : (Services) -> Boolean {
    override fun invoke(services: Services) =
        services.cachedParameters!!.pushNotificationsConfig!!.androidEnable!!
}
