/*
 * Writes CONTROL_NUMBER as the payment asset type in preferences, the same value as the other
 * control-number save objects.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentWaterSaveControlNumberType : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveGovtPayAssetType("CONTROL_NUMBER")
  }
}
