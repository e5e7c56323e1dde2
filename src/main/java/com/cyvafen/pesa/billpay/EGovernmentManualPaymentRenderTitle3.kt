package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Returns the merchant flag read from preferences, unchanged.
 */
internal object EGovernmentManualPaymentRenderTitle3 : (Services) -> Boolean {
  override fun invoke(services: Services) = services.preferences.retrieveIsMerchant()
}
