/*
 * Reads the saved first name from preferences, the same lookup as BuyBundleFirstNameGetter.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object HvcFirstNameGetter : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveFirstName()
}
