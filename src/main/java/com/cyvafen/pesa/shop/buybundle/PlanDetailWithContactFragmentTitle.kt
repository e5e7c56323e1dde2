/*
 * Returns the cached offer's title, null when the offer has none.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentTitle : (Services) -> String?
{
  override fun invoke(services: Services): String?
  {
    return services.getcachedBuybundleitem.title
  }
}
