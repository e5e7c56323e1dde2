/*
 * Saves TARURA as the payment asset type, the same value the plain TARURA save object writes.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentTrafficPoliceSaveTaruraType : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveGovtPayAssetType("TARURA")
  }
}
