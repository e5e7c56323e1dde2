/*
 * Saves false as the is-from-self-care flag in preferences, which RetrieveIsFromSelfCare then
 * reads.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object SetIsFromSelfCareFalse : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsFromSelfCare(false)
    }
}
