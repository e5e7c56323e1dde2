/*
 * Overwrites the stored HVC bundles with an empty string, whatever they held.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ClearHvcBundles : ((Services) -> Unit) {
    override fun invoke(services: Services) {
        services.preferences.saveHVCBundles("")
    }
}
