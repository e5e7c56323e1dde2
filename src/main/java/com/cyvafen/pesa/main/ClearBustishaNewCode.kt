/*
 * Stores an empty string as the Bustisha new code in the shared preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ClearBustishaNewCode : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveBustishaNewCode("")
    }
}
