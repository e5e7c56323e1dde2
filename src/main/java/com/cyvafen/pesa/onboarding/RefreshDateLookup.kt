/*
 * Returns the parameters refresh date stored in preferences, as a string.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object RefreshDateLookup : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveParametersRefreshDate()
}
