package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayGovermentPaymentRender1Lambda5 : (Services) -> Boolean? {
   override fun invoke(fromServices: Services): Boolean? {
      // Returns the wakala flag from Services; a null flag is returned as is.
      return fromServices.getIsWakala
   }
}
