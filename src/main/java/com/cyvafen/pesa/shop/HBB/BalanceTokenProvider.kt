/*
 * Returns the token held in preferences, read anew on every invocation.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

object BalanceTokenProvider : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveToken()
}
