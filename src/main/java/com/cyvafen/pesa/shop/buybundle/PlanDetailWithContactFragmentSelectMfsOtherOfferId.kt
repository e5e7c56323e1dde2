/*
 * Copies de_mfs_other into selectedOfferId alone and leaves priceTag and isairtime as they were,
 * unlike SelectMfsOtherOffer.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentSelectMfsOtherOfferId : (Services) -> Unit
{
  override fun invoke(services: Services)
  {
    services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_mfs_other
  }
}
