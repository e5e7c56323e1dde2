/*
 * Returns the getIsMerchantHomeScreen value held by Services rather than reading preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object IsMerchantHomeScreenSource : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
      return services.getIsMerchantHomeScreen
    }
}
