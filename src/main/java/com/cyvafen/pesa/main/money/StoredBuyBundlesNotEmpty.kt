/*
 * Reports true when the stored buy bundles string in preferences has at least one character.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class StoredBuyBundlesNotEmpty : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievebuybundles().length > 0
    }
}
