/*
 * Returns the stored merchant flag from preferences, typed as nullable Boolean.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ReadMerchantFlagD : (Services) -> Boolean? {
  override fun invoke(services: Services) = services.preferences.retrieveIsMerchant()
}
