/*
 * Returns the Wakala flag from Services unchanged, so callers must handle a null result.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayFragmentRenderIsWakala : (
    Services
) -> Boolean? {
  override fun invoke(
      it: Services
  ): Boolean? {
    return it.getIsWakala
  }
}
