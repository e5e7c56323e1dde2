/*
 * Sets the stored from-self-care flag to true; ClearFromSelfCare sets it back to false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object MarkFromSelfCare : (Services) -> Unit {
    override fun invoke(services: Services) {
      services.preferences.saveIsFromSelfCare(true)
    }
  }
