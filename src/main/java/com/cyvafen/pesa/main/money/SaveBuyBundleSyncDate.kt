/*
 * Stamps the buy bundle sync date in preferences with the current time from getCurrentTime.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

internal object SaveBuyBundleSyncDate : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveBuyBundleSyncDate(getCurrentTime())
    }
}
