/*
 * Returns the token string currently stored in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object MigrationLocalToken : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
