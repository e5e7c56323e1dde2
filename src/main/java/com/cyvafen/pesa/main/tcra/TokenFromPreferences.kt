/*
 * Reads the stored token from the Services preferences each time it is invoked.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services

object TokenFromPreferences : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveToken()
}
