/*
 * Gives the cached offer's kinaraOffer, or an empty string when it is null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentKinaraOffer : (Services) -> String
{
  override fun invoke(services: Services): String
  {
    return services.getcachedBuybundleitem.kinaraOffer ?: ""
  }
}
