/*
 * Reads the stored GUID from preferences for the set-device-info flow.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SetDeviceInfoGuid : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveGuid()
    }
}
