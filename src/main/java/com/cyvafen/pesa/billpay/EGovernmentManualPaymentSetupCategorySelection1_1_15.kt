package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Reads controlNumber; `!!` throws if govtBillAsseType is null in the cached parameters.
 */
internal object EGovernmentManualPaymentSetupCategorySelection1_1_15 : (Services) -> String? {
  override fun invoke(services: Services) = services
      .getCachedParameters
      .govtBillAsseType!!.controlNumber
}
