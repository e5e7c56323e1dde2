/*
 * Returns the cached AirTanzaia flag from Services, giving false when the cached value is null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayFragmentRenderIsAirTanzaia : (
    Services
) -> Boolean {
  override fun invoke(
      it: Services
  ): Boolean {
    return it.getCachedAirTanzaia ?: false
  }
}
