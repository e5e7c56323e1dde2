/*
 * Reads the stored callFromHBB flag, the same value OnViewCreated1 returns.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentOnViewCreated23Item2 : (Services) -> Boolean
{
  override fun invoke(services: Services): Boolean
  {
    return services.preferences.retrievecallFromHBB()
  }
}
