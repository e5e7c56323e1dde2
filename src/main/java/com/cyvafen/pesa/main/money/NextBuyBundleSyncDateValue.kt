/*
 * Returns the stored next buy-bundle sync date from preferences unchanged, which may be null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class NextBuyBundleSyncDateValue : (Services) -> String? {

    override fun invoke(services: Services): String? {
        return services.preferences.retrieveNextBuyBundleSyncDate()
    }
}
