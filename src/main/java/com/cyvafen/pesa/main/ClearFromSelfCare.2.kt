package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ClearFromSelfCare : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Persists the self-care flag as false, undoing MarkFromSelfCare.
        services.preferences.saveIsFromSelfCare(false)
    }
}
