/*
 * True only when offers, bundle and tabposition are all non-null, matching BundleTabPosition's
 * non-null case.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object HasTabPosition : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean {
    return services.getBuybundle.offers?.bundle?.tabposition != null
  }
}
