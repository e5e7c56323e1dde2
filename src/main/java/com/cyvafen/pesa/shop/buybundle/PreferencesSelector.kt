/*
 * Takes a Services instance and returns the UserPreferences held in its preferences property.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.preferences.UserPreferences

private object PreferencesSelector : (Services) -> UserPreferences by {
    it.preferences
}
