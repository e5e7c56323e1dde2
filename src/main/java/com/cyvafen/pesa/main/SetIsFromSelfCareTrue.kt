/*
 * Saves true as the is-from-self-care flag in preferences; it is the counterpart of
 * SetIsFromSelfCareFalse.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

private object SetIsFromSelfCareTrue : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsFromSelfCare(true)
    }
}
