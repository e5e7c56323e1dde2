/*
 * Reads the traffic-police control-number asset type from the cached parameters each time it is
 * invoked, so it sees the latest parameters.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Returns trafficPoliceControlNumber; `!!` throws when govtBillAsseType is null.
 */
internal object EGovernmentManualPaymentTrafficPoliceControlNumberAssesType : (Services) -> String? {
  override fun invoke(services: Services) = services
      .getCachedParameters
      .govtBillAsseType!!.trafficPoliceControlNumber
}
