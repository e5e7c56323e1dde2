/*
 * Stores an empty string as the Bustisha overdraft code, the same write ClearBustishaOverDraftCode
 * makes.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ClearBustishaOverDraftCodeOnSelect : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveBustishaOverDraftCode("")
    }
}
