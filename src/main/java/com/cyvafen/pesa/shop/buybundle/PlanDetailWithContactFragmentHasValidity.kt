/*
 * True when the cached bundle offer's validity is non-null, even if empty.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentHasValidity : (Services) -> Boolean
{
  override fun invoke(services: Services): Boolean
  {
    return services.getcachedBuybundleitem.validity != null
  }
}
