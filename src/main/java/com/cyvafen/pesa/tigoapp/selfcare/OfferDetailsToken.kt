/*
 * Reads and returns the token stored in the given Services preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object OfferDetailsToken : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveToken()
}
