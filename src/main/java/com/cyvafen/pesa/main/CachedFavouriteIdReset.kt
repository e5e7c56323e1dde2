/*
 * Clears the cached favourite id by setting it to null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object CachedFavouriteIdReset : (Services) -> Unit {
    override fun invoke(services: Services) {
      services.setCachedFavouriteId(null)
    }
  }
