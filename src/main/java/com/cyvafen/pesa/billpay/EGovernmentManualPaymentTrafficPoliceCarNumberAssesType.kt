/*
 * Returns the traffic-police registration-number entry from the cached asset types, and throws if
 * none are cached.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentTrafficPoliceCarNumberAssesType : (Services) -> String? {
  override fun invoke(services: Services) = services
      .getCachedParameters
      .govtBillAsseType!!.trafficPoliceRegNumber
}
