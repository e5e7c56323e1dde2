/*
 * Returns the UserPreferences instance held by Services, so callers reach preferences through one
 * selector.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.preferences.UserPreferences

internal object EntityDetailsPreferencesSelector: (Services) -> UserPreferences {
    override fun invoke(services: Services) = services.preferences
}
