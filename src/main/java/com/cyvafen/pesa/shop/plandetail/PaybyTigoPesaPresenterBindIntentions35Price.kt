/*
 * Returns the selected offer price from the cached bundle, rendered through toString.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object PaybyTigoPesaPresenterBindIntentions35Price : (Services) -> String {
  override fun invoke(services: Services): String =
      services.getcachedBuybundleitem.selectedOfferPrice.toString()
}
