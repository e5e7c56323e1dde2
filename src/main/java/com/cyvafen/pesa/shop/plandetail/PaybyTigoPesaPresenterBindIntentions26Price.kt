/*
 * Reads the cached bundle's selected offer price and returns its string form.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object PaybyTigoPesaPresenterBindIntentions26Price : (Services) -> String {
  override fun invoke(services: Services): String =
      services.getcachedBuybundleitem.selectedOfferPrice.toString()
}
