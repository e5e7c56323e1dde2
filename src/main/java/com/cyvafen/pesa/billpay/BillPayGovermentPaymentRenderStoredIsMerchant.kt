/*
 * Returns the merchant flag from preferences, unlike the reader that takes getIsMerchant from
 * Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayGovermentPaymentRenderStoredIsMerchant : (Services) -> Boolean? {
   override fun invoke(services: Services): Boolean? {
      return services.preferences.retrieveIsMerchant()
   }
}
