/*
 * Hands back the cached BundleOfferData object itself, so callers read any of its fields directly.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal object PaybyTigoPesaPresenterBindIntentionsBundleItem : (Services) -> BundleOfferData {
  override fun invoke(services: Services) = services.getcachedBuybundleitem
}
