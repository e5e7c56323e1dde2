/*
 * Returns the token from preferences and keeps its nullable String? result unchanged.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services

internal object RegisterTokenProvider : (Services) -> String? {
    override fun invoke(services: Services): String? = services.preferences.retrieveToken()
}
