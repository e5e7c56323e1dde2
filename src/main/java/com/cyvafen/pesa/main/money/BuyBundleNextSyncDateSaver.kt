/*
 * Saves, as the next buy-bundle sync date, the value getCurrentDateAndTime derives from the sync
 * time given at construction.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentDateAndTime

internal class BuyBundleNextSyncDateSaver(
        private val buyBundleSyncTime: String
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveNextBuyBundleSyncDate(getCurrentDateAndTime(buyBundleSyncTime))
    }

}
