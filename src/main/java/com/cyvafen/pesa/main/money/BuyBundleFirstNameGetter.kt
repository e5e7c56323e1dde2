/*
 * Reads the saved first name from Services preferences; the result may be null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object BuyBundleFirstNameGetter : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveFirstName()
}
