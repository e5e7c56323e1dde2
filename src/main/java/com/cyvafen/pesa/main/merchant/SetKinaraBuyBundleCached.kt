/*
 * Sets the Services cachedcallBuyBundleFromKinara flag to true whenever invoked, and never clears
 * it.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object SetKinaraBuyBundleCached : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.cachedcallBuyBundleFromKinara = true
  }
}
