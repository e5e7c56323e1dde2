/*
 * Sets the cached merchant flag on Services to true when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object MerchantClickSetMerchant : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedIsMerchant = true
    }
}
