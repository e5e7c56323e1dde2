/*
 * Sets the cached Wakala flag on Services to false when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object MerchantClickClearWakala : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedIsWakala = false
    }
}
