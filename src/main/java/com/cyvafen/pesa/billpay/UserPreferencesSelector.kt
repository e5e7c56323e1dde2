/*
 * Returns the preferences from Services as UserPreferences, giving callers a plain function to
 * read them.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.preferences.UserPreferences

internal object UserPreferencesSelector : (Services) -> UserPreferences {
    override fun invoke(services: Services): UserPreferences = services.preferences
}
