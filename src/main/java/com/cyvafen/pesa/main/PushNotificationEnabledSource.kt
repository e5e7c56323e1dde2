/*
 * Returns whether push notifications are enabled on Android, read from the cached config.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object PushNotificationEnabledSource : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        val cachedParameters = services.getCachedParameters
        // Throws NullPointerException if either the cached config or its androidEnable value is
        // null.
        val androidEnable = cachedParameters.pushNotificationsConfig!!.androidEnable!!
        return androidEnable
    }
  }
