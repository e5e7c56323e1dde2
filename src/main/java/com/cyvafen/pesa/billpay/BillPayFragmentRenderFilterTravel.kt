/*
 * Returns the cached AirTanzaia flag from Services, with null turned into false by the elvis
 * default.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayFragmentRenderFilterTravel : (
    Services
) -> Boolean {
  override fun invoke(
      it: Services
  ): Boolean {
    return it.getCachedAirTanzaia ?: false
  }
}
