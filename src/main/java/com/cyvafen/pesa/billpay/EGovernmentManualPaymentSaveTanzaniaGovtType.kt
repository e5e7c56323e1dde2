/*
 * Stores Tanzania as the chosen government type in preferences, alongside the asset-type saves.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentSaveTanzaniaGovtType : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveGovtType("Tanzania")
  }
}
