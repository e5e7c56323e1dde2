/*
 * Returns the stored parameters refresh date, the same read as RefreshDateLookup.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object RefreshDateProvider : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveParametersRefreshDate()
}
