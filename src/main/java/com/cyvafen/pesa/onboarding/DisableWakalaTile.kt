package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to unset the Wakala tile on the home page of the app
 *
 *
 */
object DisableWakalaTile : (Services) -> Unit {
    /**
     * Counterpart of EnableWakalaTile; writes false to the same tile preference.
     */
    override operator fun invoke(services: Services) = services.preferences.saveShowWakalaTile(false)
}
