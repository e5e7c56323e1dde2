/*
 * Returns the subscriber token stored in preferences, as a function of Services.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

object SubscriberTokenLookup : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveSubscriberToken()
}
