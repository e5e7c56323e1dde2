/*
 * Stores the CONTROL_NUMBER asset type in preferences. A later save of another asset type goes
 * through the same preference.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentSaveControlNumberType : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveGovtPayAssetType("CONTROL_NUMBER")
  }
}
