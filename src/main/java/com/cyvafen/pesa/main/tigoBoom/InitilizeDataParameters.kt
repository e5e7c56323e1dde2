/*
 * Returns the Parameters object cached on Services, as a function invoked with Services.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object InitilizeDataParameters: (Services) -> Parameters {
    override fun invoke(services: Services): Parameters {
        return services.getCachedParameters
    }
}
