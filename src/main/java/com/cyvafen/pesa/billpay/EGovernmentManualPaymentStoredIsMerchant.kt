/*
 * Returns the merchant flag stored in preferences, without reading the cached parameters.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object EGovernmentManualPaymentStoredIsMerchant : (Services) -> Boolean {
  override fun invoke(services: Services) = services.preferences.retrieveIsMerchant()
}
