/*
 * Returns the token string stored in preferences, the same value that MigrationToken reads.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ReferalSessionToken : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
