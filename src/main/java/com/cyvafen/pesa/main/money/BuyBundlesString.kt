/*
 * Returns the saved buy-bundles string from preferences as it is, with no emptiness check.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

class BuyBundlesString : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrievebuybundles()
    }
}
