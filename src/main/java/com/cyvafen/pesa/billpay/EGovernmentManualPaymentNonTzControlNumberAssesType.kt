/*
 * Returns the control-number entry of the cached government bill asset types. This is the same
 * field the other control-number readers return.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentNonTzControlNumberAssesType : (Services) -> String? {
  override fun invoke(services: Services) = services
      .getCachedParameters
      .govtBillAsseType!!.controlNumber
  
}
