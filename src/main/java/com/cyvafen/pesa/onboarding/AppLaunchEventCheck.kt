/*
 * Reports whether the stored event type equals "app_launch", ignoring letter case.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object AppLaunchEventCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.preferences.retrieveEventType().equals("app_launch", true)
}
