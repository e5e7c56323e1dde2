/*
 * True only when offers, chapchap and its filterValidity are all non-null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object HasChapChapFilter : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean {
    return services.getBuybundle.offers?.chapchap?.filterValidity != null
  }
}
