/*
 * Returns the UserPreferences held by Services, so callers can reach stored user settings.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.preferences.UserPreferences

object ServicesPreferences : (Services) -> UserPreferences {
    override fun invoke(service: Services): UserPreferences = service.preferences
}
