/*
 * Clears the BustishaNewCode preference by saving an empty string in its place.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnResumeClearBustishaNewCode : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveBustishaNewCode("")
    }
}
