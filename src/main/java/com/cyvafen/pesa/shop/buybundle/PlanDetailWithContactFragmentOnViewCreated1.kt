/*
 * Reads the stored callFromHBB flag from preferences; OnViewCreated23Item2 reads the same flag.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentOnViewCreated1 : (Services) -> Boolean
{
  override fun invoke(services: Services): Boolean
  {
    return services.preferences.retrievecallFromHBB()
  }
}
