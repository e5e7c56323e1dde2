package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object MarkFromSelfCare : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Persists the self-care flag as true; ClearFromSelfCare resets it.
        services.preferences.saveIsFromSelfCare(true)
    }
}
