/*
 * Writes the app version given at construction into preferences when invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

class SaveAppVersion(private val appVersion: String) : (Services) -> Unit {
    override fun invoke(services: Services) =
        services.preferences.saveAppVersion(appVersion)
}
