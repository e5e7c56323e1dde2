/*
 * Resets the cached favourite flag on Services to false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object CachedIsFavouriteReset : (Services) -> Unit {
    override fun invoke(services: Services) {
      services.setCachedIsFavourite(false)
    }
  }
