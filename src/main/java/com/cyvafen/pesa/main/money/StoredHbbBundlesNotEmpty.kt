/*
 * Reports true when the stored HBB bundles string in preferences has at least one character.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class StoredHbbBundlesNotEmpty : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievehbbbundles().length > 0
    }
}
