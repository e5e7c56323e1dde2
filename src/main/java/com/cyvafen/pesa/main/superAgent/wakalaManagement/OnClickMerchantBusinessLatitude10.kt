/*
 * Returns the string from retrieveLatitude on the supplied services' preferences, with no parsing
 * or caching.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object OnClickMerchantBusinessLatitude10 : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveLatitude()
}
