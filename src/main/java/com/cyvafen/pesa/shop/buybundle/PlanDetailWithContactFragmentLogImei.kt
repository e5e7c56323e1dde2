/*
 * Reads the IMEI stored in preferences; the buy-bundle-self logger passes it to gaConfig.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object PlanDetailWithContactFragmentLogImei : (Services) -> String
{
  override fun invoke(services: Services): String
  {
    return services.preferences.retrieveIMEI()
  }
}
