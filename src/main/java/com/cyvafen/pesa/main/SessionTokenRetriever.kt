/*
 * Returns the session token stored in preferences; a null result passes through unchanged.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object SessionTokenRetriever : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.preferences.retrieveToken()
    }
}
