/*
 * Writes CONTROL_NUMBER as the payment asset type in preferences, the same value the other
 * control-number save objects write.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentNonTzSaveControlNumberType : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveGovtPayAssetType("CONTROL_NUMBER")
  }
}
