/*
 * Writes the mobile OS version given at construction into preferences when invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

class SaveMobileOsVersion(private val mobileOsVersion : String) : (Services) -> Unit {
    override fun invoke(services: Services) =
        services.preferences.saveMobileOSVersion(mobileOsVersion)
}
