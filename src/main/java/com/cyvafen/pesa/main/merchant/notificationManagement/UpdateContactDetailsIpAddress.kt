/*
 * Reads the stored IP address from the Services preferences at each call.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object UpdateContactDetailsIpAddress : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIPAddress()
    }
}
