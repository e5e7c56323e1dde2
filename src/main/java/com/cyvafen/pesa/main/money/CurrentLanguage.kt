/*
 * Returns the Locale saved in preferences as the current language setting.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import java.util.Locale

class CurrentLanguage : (Services) -> Locale {
    override fun invoke(services: Services): Locale {
        return services.preferences.retrieveLanguage()
    }
}
