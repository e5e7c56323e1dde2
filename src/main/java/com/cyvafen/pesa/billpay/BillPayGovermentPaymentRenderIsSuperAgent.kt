/*
 * Returns Services' nullable getIsSuperAgent flag unchanged, exposed as a function over Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayGovermentPaymentRenderIsSuperAgent : (Services) -> Boolean? {
   override fun invoke(services: Services): Boolean? {
      return services.getIsSuperAgent
   }
}
