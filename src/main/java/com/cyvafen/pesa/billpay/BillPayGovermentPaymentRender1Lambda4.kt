package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayGovermentPaymentRender1Lambda4 : (Services) -> Boolean? {
   override fun invoke(fromServices: Services): Boolean? {
      // Returns the super agent flag from Services; the flag may be null.
      return fromServices.getIsSuperAgent
   }
}
