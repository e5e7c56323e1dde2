/*
 * Sets the services' cachedIsSuperAgent flag to true, and other cached flags stay unchanged.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

private object SetSuperAgentTrue : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.apply {
      cachedIsSuperAgent = true
    }
  }
}
