package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Returns waterBillControlNumber; `!!` throws when govtBillAsseType is null.
 */
internal object EGovernmentManualPaymentSetupCategorySelection1_1_11 : (Services) -> String? {
  override fun invoke(services: Services) = services
      .getCachedParameters
      .govtBillAsseType!!.waterBillControlNumber
}
