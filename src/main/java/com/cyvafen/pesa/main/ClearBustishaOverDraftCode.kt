/*
 * Stores an empty string as the Bustisha overdraft code in the shared preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ClearBustishaOverDraftCode : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveBustishaOverDraftCode("")
    }
}
