/*
 * Stores the text "0" in the IsUserPayTipEnabled preference, passing it as a string rather than a
 * number.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnResumeSetUserPayTipDisabled : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveIsUserPayTipEnabled("0")
    }
}
