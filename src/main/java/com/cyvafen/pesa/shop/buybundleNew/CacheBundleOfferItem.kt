/*
 * Caches the given offer on Services and sets cachedisbuybundle to true, writing both fields
 * together.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

class CacheBundleOfferItem(private val offer: BundleOfferData) : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.cachedBuybundleitem = offer
    services.cachedisbuybundle = true
  }
}
