/*
 * Returns true when the stored event type equals "app_launch", ignoring case, so "APP_LAUNCH" also
 * matches.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object EventTypeIsAppLaunch : (Services) -> Boolean{
    override fun invoke(services: Services) = services.preferences.retrieveEventType().equals(
        "app_launch", true)
}
