/*
 * Sets the cached subscriber flag on Services to false when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object MerchantClickClearSubscriber : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedIsSubscriber = false
    }
}
