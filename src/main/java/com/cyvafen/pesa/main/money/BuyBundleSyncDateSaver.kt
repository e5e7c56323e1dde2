/*
 * Records the current time from getCurrentTime as the buy-bundle sync date in preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

internal object BuyBundleSyncDateSaver : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveBuyBundleSyncDate(getCurrentTime())
    }
}
