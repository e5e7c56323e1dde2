/*
 * Private accessor that returns the UserPreferences held by the given Services instance.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.preferences.UserPreferences

private val ServicesToPreferences: (Services) -> UserPreferences = {
    services -> services.preferences
}
