package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import java.util.Locale

private object RetrieveLanguage : (Services) -> Locale {
    override fun invoke(services: Services): Locale {
        // Returns the saved language from preferences as a Locale.
        return services.preferences.retrieveLanguage()
    }
}
