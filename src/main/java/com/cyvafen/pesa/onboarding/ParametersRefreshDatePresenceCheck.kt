/*
 * True when preferences return a non-null parameters refresh date, whatever its content.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object ParametersRefreshDatePresenceCheck : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrieveParametersRefreshDate() != null
}
