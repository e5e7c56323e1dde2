/*
 * Returns retrieveLongitude from services.preferences, reading it afresh on every call and keeping
 * nothing.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object OnClickMerchantBusinessLongitude7 : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveLongitude()
}
