/*
 * Overwrites the saved offers in preferences with an empty string.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object ClearOffers : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveoffers("")
    }
}
