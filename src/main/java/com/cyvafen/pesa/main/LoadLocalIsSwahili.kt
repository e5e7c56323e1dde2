/*
 * Checks that the saved language converts to exactly "sw"; a regional form like "sw_TZ" fails.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object LoadLocalIsSwahili : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveLanguage().toString() == "sw"
}
