/*
 * Returns the cached favourite flag from Services as is; a null is not replaced.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayFragmentRenderCachedIsFavouriteCheck : (
    Services
) -> Boolean? {
  override fun invoke(
      it: Services
  ): Boolean? {
    return it.getCachedIsFavourite
  }
}
