package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to set the Super Agent tile on the home page of the app
 *
 *
 */
object EnableSuperAgentTile : (Services) -> Unit {
    /**
     * Stateless single action, so it can be passed wherever a (Services) -> Unit is expected.
     */
    override operator fun invoke(services: Services) = services.preferences.saveShowSuperAgentTile(true)
}
