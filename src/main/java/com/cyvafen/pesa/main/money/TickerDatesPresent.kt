/*
 * Returns true only when both the stored ticker start date and the stored expiry date are
 * non-empty. The expiry date is not read when the start date is empty.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object TickerDatesPresent {
    operator fun invoke(services: Services): Boolean {
        return services.preferences.retrieveTickerStartDate().isNotEmpty() &&
                services.preferences.retrieveTickerExpiryDate().isNotEmpty()
    }
}
