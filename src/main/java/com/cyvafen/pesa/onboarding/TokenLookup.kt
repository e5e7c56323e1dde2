/*
 * Returns the token saved in preferences as a nullable string.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object TokenLookup : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
