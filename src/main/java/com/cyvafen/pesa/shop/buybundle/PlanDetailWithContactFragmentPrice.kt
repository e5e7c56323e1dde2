/*
 * Returns the cached offer's price as stored, null if it has none.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentPrice : (Services) -> String?
{
  override fun invoke(services: Services): String?
  {
    return services.getcachedBuybundleitem.price
  }
}
