/*
 * Reads the buy-bundle sync date from user preferences rather than from the cached parameters.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object UpdateBuyBundleSyncDate : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveBuyBundleSyncDate()
    }
}
