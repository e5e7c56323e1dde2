/*
 * Reads the stored push notification count, kept as a string, from preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object PushNotificationCountSelectorThree : (Services) -> String{
    override fun invoke(services: Services): String = services.preferences.retrievePushNotificationCount()

}
