package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Stores an empty string over the saved Bustisha code instead of removing the preference.
 */
object ClearBustishaNewCode : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveBustishaNewCode("")
    }
}
