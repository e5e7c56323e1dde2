/*
 * Clears the BustishaOverDraftCode preference by saving an empty string in its place.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnResumeClearBustishaOverDraftCode : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveBustishaOverDraftCode("")
    }
}
