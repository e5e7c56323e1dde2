/*
 * Stores false for the from-self-care flag, the same write as ClearFromSelfCare.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ClearFromSelfCareTab : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsFromSelfCare(false)
    }
}
