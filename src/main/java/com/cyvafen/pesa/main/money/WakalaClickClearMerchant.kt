/*
 * Sets the cached merchant flag on Services to false when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object WakalaClickClearMerchant : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedIsMerchant = false
    }
}
