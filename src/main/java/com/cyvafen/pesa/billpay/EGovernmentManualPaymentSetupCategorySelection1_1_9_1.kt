package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Returns trafficPoliceRegNumber, not the control number; a null govtBillAsseType throws.
 */
internal object EGovernmentManualPaymentSetupCategorySelection1_1_9_1 : (Services) -> String? {
  override fun invoke(services: Services) = services
      .getCachedParameters
      .govtBillAsseType!!.trafficPoliceRegNumber
}
