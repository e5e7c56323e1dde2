/*
 * Stores Zanzibar as the chosen government type in preferences, the counterpart of Tanzania.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentSaveZanzibarGovtType : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveGovtType("Zanzibar")
  }
}
