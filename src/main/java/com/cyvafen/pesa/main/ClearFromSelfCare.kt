/*
 * Stores false for the from-self-care flag in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ClearFromSelfCare : (Services) -> Unit {
    override fun invoke(services: Services) {
      services.preferences.saveIsFromSelfCare(false)
    }
  }
