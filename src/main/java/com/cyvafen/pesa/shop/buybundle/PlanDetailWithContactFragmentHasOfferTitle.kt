/*
 * True when the cached bundle offer's offer title is non-null, even if empty.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentHasOfferTitle : (Services) -> Boolean
{
  override fun invoke(services: Services): Boolean
  {
    return services.getcachedBuybundleitem.offertitle != null
  }
}
