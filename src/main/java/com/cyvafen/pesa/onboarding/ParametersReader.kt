/*
 * Returns the parameters string held in preferences, identical to ParametersLookup.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object ParametersReader : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveParameters()
}
