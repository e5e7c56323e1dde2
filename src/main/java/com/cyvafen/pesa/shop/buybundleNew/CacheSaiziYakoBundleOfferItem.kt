/*
 * Makes the same two writes as CacheBundleOfferItem: caches the offer and sets cachedisbuybundle
 * to true.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

class CacheSaiziYakoBundleOfferItem(private val offer: BundleOfferData) : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.cachedBuybundleitem = offer
    services.cachedisbuybundle = true
  }
}
