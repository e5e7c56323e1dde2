/*
 * Returns the cached bundle's selected offer id converted to a string with toString.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object PaybyTigoPesaPresenterBindIntentions30OfferId : (Services) -> String {
  override fun invoke(services: Services): String =
      services.getcachedBuybundleitem.selectedOfferId.toString()
}
