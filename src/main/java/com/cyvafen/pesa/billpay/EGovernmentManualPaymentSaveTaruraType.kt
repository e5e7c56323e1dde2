/*
 * Stores TARURA as the government payment asset type in the preferences.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentSaveTaruraType : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveGovtPayAssetType("TARURA")
  }
}
