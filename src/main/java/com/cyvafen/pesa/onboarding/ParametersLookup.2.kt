package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Returns the stored parameters as they are; null reaches the caller.
 */
internal object ParametersLookup : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveParameters()
}
