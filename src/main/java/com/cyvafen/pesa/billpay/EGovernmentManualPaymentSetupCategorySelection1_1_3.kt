package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Returns controlNumber; govtBillAsseType must be non-null, otherwise NullPointerException.
 */
internal object EGovernmentManualPaymentSetupCategorySelection1_1_3 : (Services) -> String? {
  override fun invoke(services: Services) = services
      .getCachedParameters
      .govtBillAsseType!!.controlNumber
}
