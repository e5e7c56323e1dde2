/*
 * Returns the saved next buy-bundle sync date string exactly as preferences supplies it.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

class NextBuyBundleSyncDate : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveNextBuyBundleSyncDate()
    }
}
