/*
 * Returns retrieveLatitude from services.preferences, reading it afresh on every call and keeping
 * nothing.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object OnClickMerchantBusinessLatitude6 : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveLatitude()
}
