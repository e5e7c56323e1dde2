package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentOnViewCreated23Item10 : (Services) -> String
{
  override fun invoke(services: Services): String
  {
    // Returns getHBBMSISDN unchanged; PlanDetailWithContactFragmentHbbMsisdnEmpty tests this same value for zero length.
    return services.getHBBMSISDN
  }
}
