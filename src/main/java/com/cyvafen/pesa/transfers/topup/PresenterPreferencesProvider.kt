/*
 * Returns the UserPreferences held by the given Services instance.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.preferences.UserPreferences

object PresenterPreferencesProvider : (Services) -> UserPreferences by { it.preferences }
