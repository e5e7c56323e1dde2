/*
 * True when the stored parameters refresh date is non-empty; an empty string yields false.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object ParametersRefreshDateNotEmptyCheck : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrieveParametersRefreshDate().isNotEmpty()
}
