/*
 * Sets the services' cachedIsMerchant flag to false, and other cached flags stay unchanged.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

private object SetMerchantFalse : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.apply {
      cachedIsMerchant = false
    }
  }
}
