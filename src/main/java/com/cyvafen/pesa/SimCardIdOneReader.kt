/*
 * Returns the first stored security SIM card ID string from preferences.
 */
package com.cyvafen.pesa

internal object SimCardIdOneReader : (Services) -> String {
    override fun invoke(from: Services): String = from.preferences.retrieveSecuritySIMCardIDOne()
}
