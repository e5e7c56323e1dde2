/*
 * Reads the first name from preferences; the result may be null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object GetFirstName : (Services) -> String? {
    override fun invoke(services: Services): String? = services.preferences.retrieveFirstName()
}
