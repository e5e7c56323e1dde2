package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to unset the Super Agent tile on the home page of the app
 *
 *
 */
object DisableSuperAgentTile : (Services) -> Unit {
    /**
     * Counterpart of EnableSuperAgentTile; writes false to the same tile preference.
     */
    override operator fun invoke(services: Services) = services.preferences.saveShowSuperAgentTile(false)
}
