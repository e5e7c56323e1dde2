/*
 * Returns true when the cached parameters hold a non-null ticker, which TickerConfigGetter needs
 * before it is called.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object TickerPresent {
    operator fun invoke(services: Services): Boolean {
        return services.getCachedParameters.ticker != null
    }
}
