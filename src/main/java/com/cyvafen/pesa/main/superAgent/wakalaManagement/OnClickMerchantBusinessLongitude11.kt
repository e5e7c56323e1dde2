/*
 * Returns the preferences' retrieveLongitude string unchanged, with no conversion or state of its
 * own.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object OnClickMerchantBusinessLongitude11 : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveLongitude()
}
