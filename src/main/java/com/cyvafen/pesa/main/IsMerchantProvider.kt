/*
 * Returns the merchant flag saved in preferences, and passes null through.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object IsMerchantProvider : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.preferences.retrieveIsMerchant()
}
