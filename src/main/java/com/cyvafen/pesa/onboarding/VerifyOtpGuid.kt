/*
 * Returns the GUID stored in the services' preferences, read again on each call.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object VerifyOtpGuid : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveGuid()
    }
}
