/*
 * Reads the cached Parameters from Services, wrapped as a function value that callers can pass
 * around as (Services) -> Parameters.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object CachedParametersGetter : (Services) -> Parameters {

    override fun invoke(services: Services) = services.getCachedParameters
}
