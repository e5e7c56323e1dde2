/*
 * Returns the preferences' retrieveIPAddress string as is, keeping no state of its own between
 * calls.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object OnClickMerchantBusinessIpAddress9 : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveIPAddress()
}
