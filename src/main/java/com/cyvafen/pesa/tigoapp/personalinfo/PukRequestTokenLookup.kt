/*
 * Returns the stored token from preferences, as a function of Services.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

object PukRequestTokenLookup : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
