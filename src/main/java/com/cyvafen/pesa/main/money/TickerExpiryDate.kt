/*
 * Returns the stored ticker expiry date string from preferences, which can be empty.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object TickerExpiryDate {
    operator fun invoke(services: Services): String {
        return services.preferences.retrieveTickerExpiryDate()
    }
}
