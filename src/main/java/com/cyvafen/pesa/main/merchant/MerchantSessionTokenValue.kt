/*
 * Returns the merchant session token held in preferences, read again on each invocation.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantSessionTokenValue : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.preferences.retrieveMerchantSessionToken()
  }
}
