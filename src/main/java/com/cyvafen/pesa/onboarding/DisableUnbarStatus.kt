package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to unset unbar status
 *
 *
 */
class DisableUnbarStatus : (Services) -> Unit {
    /**
     * Always writes false, and holds no state, so every instance behaves the same.
     */
    override operator fun invoke(services: Services) =
        services.preferences.saveIsUnbarStatus(false)
}
