/*
 * Returns the ticker from the cached parameters. Call it only after TickerPresent returns true,
 * because a null ticker makes the non-null assertion throw.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TickerConfig

object TickerConfigGetter {
    operator fun invoke(services: Services): TickerConfig {
        return services.getCachedParameters.ticker!!
    }
}
