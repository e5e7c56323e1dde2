/*
 * Returns the Locale from preferences, calling retrieveLanguage on every invocation rather than
 * holding a copy.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

import java.util.Locale

internal object BillPayGovermentPaymentRenderLanguage : (Services) -> Locale {
   override fun invoke(services: Services): Locale {
      return services.preferences.retrieveLanguage()
   }
}
