/*
 * Reads the merchant active-status period string from the preferences held by Services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object CheckPinResetStatusRetrieveValue : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.preferences.retrieveMerchantActiveStatusPeriod()
  }
}
