package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentOnViewCreated23Item3 : (Services) -> String
{
  override fun invoke(services: Services): String
  {
    // Same value as OnViewCreated23Item10; it may be empty, which PlanDetailWithContactFragmentHbbMsisdnEmpty checks for.
    return services.getHBBMSISDN
  }
}
