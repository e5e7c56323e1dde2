/*
 * Reads the parameters object from the given Services through its getCachedParameters property and
 * returns it unchanged, as a function value.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters
import kotlin.jvm.functions.Function1

private object CachedParametersProvider : (Services) -> Parameters? {
    override fun invoke(services: Services): Parameters? {
        return services.getCachedParameters
    }

}
