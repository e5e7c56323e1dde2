package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayGovermentPaymentRender1Lambda2 : (Services) -> Boolean? {
   override fun invoke(services: Services): Boolean? {
      // Returns the cached favourite flag; null is passed through unchanged.
      return services.getCachedIsFavourite
   }
}
