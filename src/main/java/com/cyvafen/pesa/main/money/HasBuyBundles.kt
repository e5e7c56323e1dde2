/*
 * Checks only that the saved buy-bundles value is non-null, so an empty string still counts.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

class HasBuyBundles : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievebuybundles() != null
    }
}
