/*
 * Returns the cached bundle's price tag, substituting an empty string when it is null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object PaybyTigoPesaPresenterBindIntentions30PriceTag : (Services) -> String {
  override fun invoke(services: Services): String = services.getcachedBuybundleitem.priceTag.orEmpty()
}
