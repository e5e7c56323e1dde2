/*
 * Resets the saved callFromHBB preference to false on the given services.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

private object ClearCallFromHbb : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.savecallFromHBB(false)
  }
}
