/*
 * Returns the same water-bill control-number field as the other water control-number reader, and
 * throws if the cache lacks asset types.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentWaterControlNumberSelectedAssesType : (Services) -> String? {
  override fun invoke(services: Services) = services
      .getCachedParameters
      .govtBillAsseType!!.waterBillControlNumber
}
