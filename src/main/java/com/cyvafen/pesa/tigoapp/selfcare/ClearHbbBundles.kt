/*
 * Overwrites the saved hbb bundles in preferences with an empty string.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object ClearHbbBundles : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savehbbbundles("")
    }
}
