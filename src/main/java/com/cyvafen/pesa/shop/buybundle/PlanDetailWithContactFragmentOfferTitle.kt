/*
 * Returns the cached offer's offer title, null exactly when HasOfferTitle returns false.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentOfferTitle : (Services) -> String?
{
  override fun invoke(services: Services): String?
  {
    return services.getcachedBuybundleitem.offertitle
  }
}
