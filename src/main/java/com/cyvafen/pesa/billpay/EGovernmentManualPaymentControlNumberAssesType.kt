/*
 * Returns the control-number entry of the cached government bill asset types, and throws if those
 * asset types are not cached.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentControlNumberAssesType : (Services) -> String? {
  override fun invoke(services: Services) = services
      .getCachedParameters
      .govtBillAsseType!!.controlNumber
}
