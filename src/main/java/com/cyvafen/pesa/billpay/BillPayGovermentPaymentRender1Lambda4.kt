package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayGovermentPaymentRender1Lambda4 : (Services) -> Boolean? {
   override fun invoke(services: Services): Boolean? {
      // Returns the super agent flag from Services; the flag may be null.
      return services.getIsSuperAgent
   }
}
