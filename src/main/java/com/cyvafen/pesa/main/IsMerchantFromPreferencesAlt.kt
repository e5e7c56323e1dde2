/*
 * Returns the merchant flag from preferences, the same read as IsMerchantFromPreferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object IsMerchantFromPreferencesAlt : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.preferences.retrieveIsMerchant()
    }
}
