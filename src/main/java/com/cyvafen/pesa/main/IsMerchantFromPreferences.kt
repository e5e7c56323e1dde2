/*
 * Returns the merchant flag read from preferences unchanged, including a null result.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object IsMerchantFromPreferences : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
      return services.preferences.retrieveIsMerchant()
    }
}
