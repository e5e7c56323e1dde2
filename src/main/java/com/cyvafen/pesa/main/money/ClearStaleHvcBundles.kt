/*
 * Clears both the stored HVC bundles and the buy-bundles entry, but only when the HVC bundles are
 * non-empty.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ClearStaleHvcBundles : (Services) -> Unit {
    override fun invoke(services: Services) {
        val oldBundles = services.preferences.retrieveHVCBundles()
        // An empty HVC entry leaves buy-bundles untouched.
        if (oldBundles.isNotEmpty()) {
            services.preferences.saveHVCBundles("")
            services.preferences.savebuybundles("")
        }
    }
}
