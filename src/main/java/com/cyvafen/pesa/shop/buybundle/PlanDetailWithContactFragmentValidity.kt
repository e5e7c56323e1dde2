/*
 * Returns the cached offer's validity, null exactly when HasValidity returns false.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentValidity : (Services) -> String?
{
  override fun invoke(services: Services): String?
  {
    return services.getcachedBuybundleitem.validity
  }
}
