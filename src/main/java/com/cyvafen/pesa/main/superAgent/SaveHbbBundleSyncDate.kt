/*
 * Stores the current time from getCurrentTime() in preferences as the HBB bundle sync date.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

internal object SaveHbbBundleSyncDate : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveHBBBundleSyncDate(getCurrentTime())
    }
}
