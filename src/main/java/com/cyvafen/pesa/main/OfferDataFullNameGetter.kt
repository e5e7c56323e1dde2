/*
 * Returns the stored RnE full name read from preferences, as a function of Services.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object OfferDataFullNameGetter : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveRnEFullName()
    }
}
