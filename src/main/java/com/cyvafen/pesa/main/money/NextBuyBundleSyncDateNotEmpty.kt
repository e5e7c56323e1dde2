/*
 * Reports whether the saved next buy-bundle sync date string holds at least one character.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

class NextBuyBundleSyncDateNotEmpty : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveNextBuyBundleSyncDate().length > 0
    }
}
