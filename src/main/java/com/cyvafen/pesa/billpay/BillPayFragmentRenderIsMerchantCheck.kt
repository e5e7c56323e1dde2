/*
 * Reads the merchant flag from Services and returns it still nullable, without a default.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayFragmentRenderIsMerchantCheck : (
    Services
) -> Boolean? {
  override fun invoke(
      it: Services
  ): Boolean? {
    return it.getIsMerchant
  }
}
