/*
 * Callable object returning the UserPreferences found on the given Services instance.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.preferences.UserPreferences

object UpdateEntityDetailsPreferences : (Services) -> UserPreferences by {
    it.preferences
}
