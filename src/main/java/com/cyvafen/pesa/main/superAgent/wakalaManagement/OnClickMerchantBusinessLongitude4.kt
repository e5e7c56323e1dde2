/*
 * Stateless wrapper that passes the preferences' retrieveLongitude string straight back to the
 * caller.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object OnClickMerchantBusinessLongitude4 : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveLongitude()
}
