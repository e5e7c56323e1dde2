/*
 * Calls saveMerchantAutheticateApi(true) on the given services' preferences each time it is
 * invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

private object SaveMerchantAuthenticateTrue : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveMerchantAutheticateApi(true)
  }
}
