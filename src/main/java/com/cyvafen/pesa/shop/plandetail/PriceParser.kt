/*
 * Picks the bundle price from the price field first, then from the parsed title, and returns 0.0
 * when both are null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object PriceParser : (Services) -> Double {
  override fun invoke(services: Services): Double {
    return when {
      services.getcachedBuybundleitem.price != null -> services.getcachedBuybundleitem.price!!.toDouble()
      services.getcachedBuybundleitem.title != null -> {
        services.getcachedBuybundleitem.title!!.replace("Tsh", "").trim().toDouble()
      }
      else -> 0.0
    }
  }
}
