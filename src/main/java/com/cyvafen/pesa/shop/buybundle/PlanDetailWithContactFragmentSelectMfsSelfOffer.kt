/*
 * Copies de_mfs_self into selectedOfferId and sets isBuyforself, leaving priceTag and isairtime
 * untouched.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentSelectMfsSelfOffer : (Services) -> Unit
{
  override fun invoke(services: Services)
  {
    services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_mfs_self
    services.getcachedBuybundleitem.isBuyforself = true
  }
}
