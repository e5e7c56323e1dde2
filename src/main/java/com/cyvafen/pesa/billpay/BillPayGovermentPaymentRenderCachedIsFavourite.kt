/*
 * Returns the nullable favourite flag held in Services' getCachedIsFavourite, passed through
 * unchanged.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayGovermentPaymentRenderCachedIsFavourite : (Services) -> Boolean? {
   override fun invoke(services: Services): Boolean? {
      return services.getCachedIsFavourite
   }
}
