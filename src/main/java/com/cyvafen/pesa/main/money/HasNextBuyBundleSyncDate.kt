/*
 * True whenever preferences returns any next buy-bundle sync date, including an empty string.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

class HasNextBuyBundleSyncDate : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveNextBuyBundleSyncDate() != null
    }
}
