/*
 * Returns the cached Parameters held by Services, declared here as non-null Parameters.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object ServicesCachedParameters : (Services) -> Parameters {
    override fun invoke(service: Services): Parameters = service.getCachedParameters
}
