package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentOnViewCreated22 : (Services) -> String?
{
  override fun invoke(services: Services): String?
  {
    // Returns price as the raw nullable string, with no parsing or formatting.
    return services.getcachedBuybundleitem.price
  }
}
