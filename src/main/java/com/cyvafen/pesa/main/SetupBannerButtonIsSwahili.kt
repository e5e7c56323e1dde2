/*
 * True only if the stored language's string form equals "sw"; "sw_KE" yields false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object SetupBannerButtonIsSwahili : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveLanguage().toString() == "sw"
}
