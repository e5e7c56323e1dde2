/*
 * True when the cached offer lacks de_mfs_self, the id SelectMfsSelfOffer copies.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentNoMfsSelfOffer : (Services) -> Boolean
{
  override fun invoke(services: Services): Boolean
  {
    return services.getcachedBuybundleitem.de_mfs_self == null
  }
}
