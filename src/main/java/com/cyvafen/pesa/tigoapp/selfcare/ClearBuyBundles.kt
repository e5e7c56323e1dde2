/*
 * Stores an empty string through preferences.savebuybundles when run on Services.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ClearBuyBundles : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.savebuybundles("")
}
