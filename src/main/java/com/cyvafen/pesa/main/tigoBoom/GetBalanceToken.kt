/*
 * Returns the token stored in the Services preferences, read again on every call.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object GetBalanceToken: (Services) -> String {
    override fun invoke(services: Services): String {
      return services.preferences.retrieveToken()
    }
}
