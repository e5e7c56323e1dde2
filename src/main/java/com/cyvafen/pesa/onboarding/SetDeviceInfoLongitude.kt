/*
 * Returns the longitude string saved in preferences for the set-device-info flow.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SetDeviceInfoLongitude : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveLongitude()
    }
}
