/*
 * Same read as OnViewCreated17; the title, price and validity readers use this property too.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

object PlanDetailWithContactFragmentOnViewCreated18 : (Services) -> BundleOfferData
{
  override fun invoke(services: Services): BundleOfferData
  {
    return services.getcachedBuybundleitem
  }
}
