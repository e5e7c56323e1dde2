/*
 * Returns the app version string held in the shared preferences of Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object AppVersionReader : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveAppVersion()
}
