/*
 * Saves the called-from-shop preference as true and changes no other state.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object SetCalledFromTigoShop : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveCalledFromTigoShop(true)
  }
}
