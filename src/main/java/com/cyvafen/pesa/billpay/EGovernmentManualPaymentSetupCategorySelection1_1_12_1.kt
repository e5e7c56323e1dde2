package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Same lookup as 1_1_11: reads waterBillControlNumber from the cached parameters.
 */
internal object EGovernmentManualPaymentSetupCategorySelection1_1_12_1 : (Services) -> String? {
  override fun invoke(services: Services) = services
      .getCachedParameters
      .govtBillAsseType!!.waterBillControlNumber
}
