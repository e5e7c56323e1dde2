/*
 * Turns on the cachedcallBuyBundleFromKinara flag held on the shared services object.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object EnableKinaraBuyBundle : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.cachedcallBuyBundleFromKinara = true
  }
}
