/*
 * Reports true when the stored next buy-bundle sync date in preferences is at least one character
 * long.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class NextBuyBundleSyncDateFilled : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveNextBuyBundleSyncDate().length > 0
    }
}
