/*
 * Returns the cached bundle offer, the same property OnViewCreated18 returns and the Select
 * objects modify.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

object PlanDetailWithContactFragmentOnViewCreated17 : (Services) -> BundleOfferData
{
  override fun invoke(services: Services): BundleOfferData
  {
    return services.getcachedBuybundleitem
  }
}
