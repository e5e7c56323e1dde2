/*
 * Reads the session token from preferences; callers must handle a null result.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object GetSessionToken : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.preferences.retrieveToken()
    }
}
