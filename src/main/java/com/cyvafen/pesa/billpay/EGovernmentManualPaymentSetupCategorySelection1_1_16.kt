package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Same effect as 1_1_14: saves the CONTROL_NUMBER pay asset type.
 */
internal object EGovernmentManualPaymentSetupCategorySelection1_1_16 : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveGovtPayAssetType("CONTROL_NUMBER")
  }
}
