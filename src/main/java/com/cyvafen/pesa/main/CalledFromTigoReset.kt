/*
 * Resets the CalledFromTigo state on Services by passing false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object CalledFromTigoReset : (Services) -> Unit {
    override fun invoke(services: Services) {
      services.CalledFromTigo(false)
    }
  }
