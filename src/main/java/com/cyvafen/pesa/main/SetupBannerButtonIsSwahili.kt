package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * True only when the stored locale's string is exactly "sw".
 */
internal object SetupBannerButtonIsSwahili : (Services) -> Boolean {
    override fun invoke(fromServices: Services): Boolean = fromServices.preferences.retrieveLanguage().toString() == "sw"
}
