/*
 * Passes false to the services' CalledFromTigo method on each invocation.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

private object SetCalledFromTigoFalse : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.CalledFromTigo(false)
  }
}
