/*
 * Returns the tarura entry of the cached government bill asset types, and throws if they are not
 * cached.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentTaruraAssesType : (Services) -> String? {
  override fun invoke(services: Services) = services
      .getCachedParameters
      .govtBillAsseType!!.tarura
}
