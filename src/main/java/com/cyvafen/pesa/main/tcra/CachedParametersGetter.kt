/*
 * Wraps Services.getCachedParameters as a (Services) -> Parameters function object, so callers can
 * pass it as a value.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object CachedParametersGetter : (Services) -> Parameters {
    override fun invoke(services: Services): Parameters = services.getCachedParameters
}
