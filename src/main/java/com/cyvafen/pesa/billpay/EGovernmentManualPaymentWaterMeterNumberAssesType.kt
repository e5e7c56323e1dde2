/*
 * Returns the water-bill meter-number entry of the cached government bill asset types, and throws
 * if none are cached.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentWaterMeterNumberAssesType : (Services) -> String? {
  override fun invoke(services: Services) = services
      .getCachedParameters
      .govtBillAsseType!!.waterBillMetreNumber
}
