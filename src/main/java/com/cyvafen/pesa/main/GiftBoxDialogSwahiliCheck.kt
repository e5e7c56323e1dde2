/*
 * Returns true when the stored language, converted to a string, equals "sw" ignoring case.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object GiftBoxDialogSwahiliCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveLanguage().toString().equals("sw", ignoreCase = true)
    }
}
