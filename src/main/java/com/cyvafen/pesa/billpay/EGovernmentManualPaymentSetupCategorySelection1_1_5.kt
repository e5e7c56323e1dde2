package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Returns the tarura value; throws if govtBillAsseType is null.
 */
internal object EGovernmentManualPaymentSetupCategorySelection1_1_5 : (Services) -> String? {
  override fun invoke(services: Services) = services
      .getCachedParameters
      .govtBillAsseType!!.tarura
}
