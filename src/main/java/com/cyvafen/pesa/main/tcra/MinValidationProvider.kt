package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services

/**
 * The value is returned as a string, and a cached config must have a non-null min.
 */
internal object MinValidationProvider : (Services) -> String {
    // Falls back to "250" when no data sharing config is cached
    override fun invoke(services: Services): String =
        if (services.getCachedParameters.dataSharingConfig != null) services.getCachedParameters.dataSharingConfig!!.min!! else "250"
}
