/*
 * Returns Services' getCachedIsFavourite as it stands, the same nullable value the
 * cached-favourite reader returns.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object BillPayGovermentPaymentRenderFavouriteIsUpdate : (Services) -> Boolean? {
   override fun invoke(services: Services): Boolean? {
      return services.getCachedIsFavourite
   }
}
