/*
 * Reads the stored token from preferences, exactly as BalanceTokenProvider does.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

object HbbNumberTokenProvider : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveToken()
}
