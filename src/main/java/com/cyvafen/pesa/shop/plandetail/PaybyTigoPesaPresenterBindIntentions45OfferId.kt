/*
 * Returns the cached bundle's selectedOfferId as text by calling toString on it.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object PaybyTigoPesaPresenterBindIntentions45OfferId : (Services) -> String {
  override fun invoke(services: Services): String =
      services.getcachedBuybundleitem.selectedOfferId.toString()
}
