/*
 * True when the buy-bundle response has offers, false when offers is null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object HasBuybundleOffers : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean {
    return services.getBuybundle.offers != null
  }
}
