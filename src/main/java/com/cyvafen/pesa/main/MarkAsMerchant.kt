/*
 * Records the user as a merchant by saving true to preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object MarkAsMerchant : (Services) -> Unit {
    override fun invoke(services: Services) {
      services.preferences.saveIsMerchant(true)
    }
  }
