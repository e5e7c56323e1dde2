/*
 * Returns the IMEI stored in the Services preferences as a non-null String.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object ImeiLookup : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.preferences.retrieveIMEI()
  }
}
