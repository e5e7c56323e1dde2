/*
 * Returns the token that UserPreferences gives back from retrieveToken.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.Services

object LinkVisaCardSessionToken : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveToken()
}
