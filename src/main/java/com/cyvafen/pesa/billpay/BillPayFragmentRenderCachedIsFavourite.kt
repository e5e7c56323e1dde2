/*
 * Returns the cached favourite flag from Services unchanged, so a null reaches the caller with no
 * default applied.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayFragmentRenderCachedIsFavourite : (
    Services
) -> Boolean? {
  override fun invoke(
      it: Services
  ): Boolean? {
    return it.getCachedIsFavourite
  }
}
