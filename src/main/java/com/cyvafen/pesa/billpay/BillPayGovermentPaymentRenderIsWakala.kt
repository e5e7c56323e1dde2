/*
 * Returns Services' nullable getIsWakala flag unchanged, exposed as a function over Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayGovermentPaymentRenderIsWakala : (Services) -> Boolean? {
   override fun invoke(services: Services): Boolean? {
      return services.getIsWakala
   }
}
