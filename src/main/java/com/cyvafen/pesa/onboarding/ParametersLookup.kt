/*
 * Returns the parameters string held in preferences, as ParametersReader also does.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object ParametersLookup : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveParameters()
}
