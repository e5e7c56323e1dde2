/*
 * Empties the stored HVC bundles and buy-bundles entries, but only if the HVC bundles currently
 * hold something.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ClearStaleHvcBundlesRetry : (Services) -> Unit {
    override fun invoke(services: Services) {
        val currentBundles = services.preferences.retrieveHVCBundles()
        // When HVC bundles are empty, the buy-bundles entry keeps its value.
        if (currentBundles.isNotEmpty()) {
            services.preferences.saveHVCBundles("")
            services.preferences.savebuybundles("")
        }
    }
}
