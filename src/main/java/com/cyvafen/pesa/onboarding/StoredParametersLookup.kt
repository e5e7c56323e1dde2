/*
 * Returns the parameters string saved in preferences, which may be null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object StoredParametersLookup : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveParameters()
}
