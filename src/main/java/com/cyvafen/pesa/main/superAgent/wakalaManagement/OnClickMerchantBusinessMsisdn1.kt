/*
 * Returns the string from retrieveMsisdn on the given services' preferences, unchanged and without
 * caching.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object OnClickMerchantBusinessMsisdn1 : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveMsisdn()
}
