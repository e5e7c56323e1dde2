/*
 * Supplies the token stored in Services preferences, which may be null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

internal object SubmitPaymentRequestToken : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
