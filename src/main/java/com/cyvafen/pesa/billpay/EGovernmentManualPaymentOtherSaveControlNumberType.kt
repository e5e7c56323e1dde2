/*
 * Writes CONTROL_NUMBER as the government payment asset type in preferences, like the other
 * control-number save objects.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentOtherSaveControlNumberType : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveGovtPayAssetType("CONTROL_NUMBER")
  }
}
