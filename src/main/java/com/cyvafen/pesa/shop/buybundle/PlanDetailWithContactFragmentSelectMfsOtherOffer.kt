/*
 * Switches the cached offer to its de_mfs_other choice: it sets priceTag to MFS_PRICE, copies that
 * id into selectedOfferId and clears isairtime.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentSelectMfsOtherOffer : (Services) -> Unit
{
  override fun invoke(services: Services)
  {
    services.getcachedBuybundleitem.priceTag = "MFS_PRICE"
    services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_mfs_other
    services.getcachedBuybundleitem.isairtime = false
  }
}
