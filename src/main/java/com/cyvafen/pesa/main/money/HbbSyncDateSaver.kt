/*
 * Records the current time from getCurrentTime as the HBB bundle sync date in preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

internal object HbbSyncDateSaver : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveHBBBundleSyncDate(getCurrentTime())
    }
}
