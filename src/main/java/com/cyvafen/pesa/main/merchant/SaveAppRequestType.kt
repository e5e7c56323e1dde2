/*
 * Stores the fixed request type "App" in preferences when invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object SaveAppRequestType : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveRequestType("App")
  }
}
