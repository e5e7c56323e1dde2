/*
 * Sets the services' cachedIsWakala flag to false, and other cached flags stay unchanged.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

private object SetWakalaFalse : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.apply {
      cachedIsWakala = false
    }
  }
}
