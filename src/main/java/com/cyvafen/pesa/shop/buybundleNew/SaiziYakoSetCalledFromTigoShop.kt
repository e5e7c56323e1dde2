/*
 * Saves the called-from-shop preference as true in the Services preferences.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object SaiziYakoSetCalledFromTigoShop : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveCalledFromTigoShop(true)
  }
}
