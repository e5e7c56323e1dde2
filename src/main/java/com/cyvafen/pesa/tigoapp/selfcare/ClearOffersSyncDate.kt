/*
 * Stores an empty string as the offers sync date in preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ClearOffersSyncDate : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveOffersSyncDate("")
}
