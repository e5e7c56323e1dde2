/*
 * Sets the services' cachedIsMerchant flag to true, and other cached flags stay unchanged.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

private object SetMerchantTrue : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.apply {
      cachedIsMerchant = true
    }
  }
}
