/*
 * Stores false as the merchant flag in the services' preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ClearMerchantFlag : (Services) -> Unit {
  override fun invoke(services: Services) = services.preferences.saveIsMerchant(false)
}
