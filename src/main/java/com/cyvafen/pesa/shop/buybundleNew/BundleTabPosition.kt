/*
 * Returns the bundle tab position, or null when offers or bundle is absent.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object BundleTabPosition : (Services) -> Int? {
  override fun invoke(services: Services): Int? {
    return services.getBuybundle.offers?.bundle?.tabposition
  }
}
