/*
 * Marks a receipt as required by setting the cached flag on Services to true on every call.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayFragmentRenderSetReceiptRequired : (
    Services
) -> Unit {
  override fun invoke(
      it: Services
  ) {
    it.cachedIsReceiptRequired = true
  }
}
