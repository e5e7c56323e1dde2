package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to set the Wakala tile on the home page of the app
 *
 *
 */
object EnableWakalaTile : (Services) -> Unit {
    /**
     * Stateless single action, so it can be passed wherever a (Services) -> Unit is expected.
     */
    override operator fun invoke(services: Services) = services.preferences.saveShowWakalaTile(true)
}
