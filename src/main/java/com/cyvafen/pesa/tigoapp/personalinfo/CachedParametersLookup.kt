/*
 * Returns the cached parameters held by the services object, exposed as a plain function of
 * Services.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object CachedParametersLookup : (Services) -> Parameters {
    override fun invoke(services: Services) = services.getCachedParameters
}
