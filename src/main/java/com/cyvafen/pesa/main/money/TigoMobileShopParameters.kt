/*
 * Returns the parameters cached on the shared services directly, without fetching or falling back
 * to anything.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal class TigoMobileShopParameters : (Services) -> Parameters {

    override fun invoke(services: Services): Parameters {
        return services.getCachedParameters
    }
}
