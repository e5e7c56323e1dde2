/*
 * Returns the second stored security SIM card ID string from preferences.
 */
package com.cyvafen.pesa

internal object SimCardIdTwoReader : (Services) -> String {
    override fun invoke(from: Services): String = from.preferences.retrieveSecuritySIMCardIDTwo()
}
