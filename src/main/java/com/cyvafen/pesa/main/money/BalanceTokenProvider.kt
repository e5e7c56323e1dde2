/*
 * Returns the token stored in the services' preferences, unchanged.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object BalanceTokenProvider : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
