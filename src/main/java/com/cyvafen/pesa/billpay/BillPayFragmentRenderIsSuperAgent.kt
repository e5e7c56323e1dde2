/*
 * Returns the super agent flag from Services unchanged, so callers must handle a null result.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayFragmentRenderIsSuperAgent : (
    Services
) -> Boolean? {
  override fun invoke(
      it: Services
  ): Boolean? {
    return it.getIsSuperAgent
  }
}
