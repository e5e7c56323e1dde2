/*
 * Returns the session token currently stored in user preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object SessionTokenSelector : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveToken()
    }
}
