/*
 * Returns the cached favourite flag from Services; a null value is passed straight to the caller.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object CachedFavouriteLookup : (Services) -> Boolean? {
  override fun invoke(services: Services): Boolean? {
    return services.getCachedIsFavourite
  }
}
