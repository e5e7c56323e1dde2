package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentOnViewCreated2 : (Services) -> Boolean
{
  override fun invoke(services: Services): Boolean
  {
    services.GetHBBMSISDN.length
    // True only for an empty GetHBBMSISDN; a string of spaces counts as non-empty.
    return services.GetHBBMSISDN.length == 0
  }
}
