/*
 * Sets all three cached Tigo flags so that only cachedisTigoPesa ends up true.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

private object SetTigoPesaOnly : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.apply {
      cachedisTigoMobile = false
      cachedisTigoPesa = true
      cachedisTigoDevice = false
    }
  }
}
