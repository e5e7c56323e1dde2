/*
 * Reads the stored token from preferences, which is separate from the subscriber token.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnViewCreatedToken : (Services) -> String {

    override fun invoke(services: Services) =
        services.preferences.retrieveToken()
}
