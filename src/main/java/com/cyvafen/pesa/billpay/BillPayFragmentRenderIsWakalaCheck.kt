/*
 * Reads the Wakala flag from Services and returns it still nullable, without a default.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayFragmentRenderIsWakalaCheck : (
    Services
) -> Boolean? {
  override fun invoke(
      it: Services
  ): Boolean? {
    return it.getIsWakala
  }
}
