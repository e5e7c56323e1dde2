/*
 * Sets all three cached Tigo flags so that only cachedisTigoDevice ends up true.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

private object SetTigoDeviceOnly : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.apply {
      cachedisTigoMobile = false
      cachedisTigoPesa = false
      cachedisTigoDevice = true
    }
  }
}
