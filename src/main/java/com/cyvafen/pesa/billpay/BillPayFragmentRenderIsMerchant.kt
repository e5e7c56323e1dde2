/*
 * Returns the merchant flag from Services unchanged, so callers must handle a null result.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayFragmentRenderIsMerchant : (
    Services
) -> Boolean? {
  override fun invoke(
      it: Services
  ): Boolean? {
    return it.getIsMerchant
  }
}
