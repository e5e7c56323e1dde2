/*
 * Returns the traffic-police control-number entry from the cached asset types. A cache with no
 * asset types throws a NullPointerException.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentTrafficPoliceControlNumberSelectedAssesType : (Services) -> String? {
  override fun invoke(services: Services) = services
      .getCachedParameters
      .govtBillAsseType!!.trafficPoliceControlNumber
}
