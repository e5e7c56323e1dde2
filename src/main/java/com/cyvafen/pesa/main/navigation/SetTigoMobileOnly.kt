/*
 * Sets all three cached Tigo flags so that only cachedisTigoMobile ends up true.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

private object SetTigoMobileOnly : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.apply {
      cachedisTigoMobile = true
      cachedisTigoPesa = false
      cachedisTigoDevice = false
    }
  }
}
