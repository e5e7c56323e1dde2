/*
 * Overwrites the saved HVC bundles in preferences with an empty string.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object ClearHvcBundles : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveHVCBundles("")
    }
}
