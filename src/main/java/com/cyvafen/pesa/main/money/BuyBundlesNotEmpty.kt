/*
 * Reports whether the saved buy-bundles string has at least one character.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

class BuyBundlesNotEmpty : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievebuybundles().length > 0
    }
}
