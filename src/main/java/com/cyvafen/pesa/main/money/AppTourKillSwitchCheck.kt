/*
 * Reads the appTourKillSwitch flag from the cached parameters held by Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object AppTourKillSwitchCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getCachedParameters.appTourKillSwitch
}
