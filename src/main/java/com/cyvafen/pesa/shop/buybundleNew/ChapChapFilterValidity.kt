/*
 * Returns chapchap filterValidity, or null when offers, chapchap or the value is absent.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object ChapChapFilterValidity : (Services) -> String? {
  override fun invoke(services: Services): String? {
    return services.getBuybundle.offers?.chapchap?.filterValidity
  }
}
