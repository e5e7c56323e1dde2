/*
 * Reports whether Android push is enabled, and throws if the config or its flag is null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object AndroidPushEnabledProvider : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getCachedParameters.pushNotificationsConfig!!.androidEnable!!
}
