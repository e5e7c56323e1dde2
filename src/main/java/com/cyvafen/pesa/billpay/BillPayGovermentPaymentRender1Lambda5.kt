package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayGovermentPaymentRender1Lambda5 : (Services) -> Boolean? {
   override fun invoke(services: Services): Boolean? {
      // Returns the wakala flag from Services; a null flag is returned as is.
      return services.getIsWakala
   }
}
