/*
 * Reports true when preferences give any next buy-bundle sync date, an empty string included,
 * rather than null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class NextBuyBundleSyncDatePresent : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveNextBuyBundleSyncDate() != null
    }
}
