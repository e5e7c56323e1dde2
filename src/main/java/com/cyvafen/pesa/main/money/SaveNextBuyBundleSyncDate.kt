/*
 * Stores getCurrentDateAndTime(buyBundleSyncTime) as the next buy bundle sync date, with the sync
 * time string fixed when the object is constructed.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentDateAndTime

internal class SaveNextBuyBundleSyncDate(private val buyBundleSyncTime: String) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveNextBuyBundleSyncDate(getCurrentDateAndTime(buyBundleSyncTime))
    }
}
