package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentHbbMsisdnEmpty : (Services) -> Boolean
{
  override fun invoke(services: Services): Boolean
  {
    services.getHBBMSISDN.length
    // True only for an empty getHBBMSISDN; a string of spaces counts as non-empty.
    return services.getHBBMSISDN.length == 0
  }
}
