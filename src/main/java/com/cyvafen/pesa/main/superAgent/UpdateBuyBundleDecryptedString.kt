/*
 * Returns the buy-bundle string stored in user preferences, exactly as retrievebuybundles gives
 * it.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object UpdateBuyBundleDecryptedString : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrievebuybundles()

    }
}
