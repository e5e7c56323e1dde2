/*
 * Sets the cached flag on Services for buying a bundle from Kinara to true.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object KinaraBuyBundleFlag {
    operator fun invoke(services: Services) {
        services.cachedcallBuyBundleFromKinara = true
    }
}
