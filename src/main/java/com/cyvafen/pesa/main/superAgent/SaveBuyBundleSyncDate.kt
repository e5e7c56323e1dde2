/*
 * Stores the current time from getCurrentTime() in preferences as the buy-bundle sync date.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

internal object SaveBuyBundleSyncDate : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveBuyBundleSyncDate(getCurrentTime())
    }
}
