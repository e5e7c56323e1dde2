/*
 * True only when the stored language's string form is exactly "sw"; "sw_KE" gives false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object LoadImageIsSwahili : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveLanguage().toString() == "sw"
}
