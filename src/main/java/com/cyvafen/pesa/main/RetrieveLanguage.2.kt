/*
 * Returns the Locale stored in preferences, or null if retrieveLanguage yields none.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import java.util.Locale

internal object RetrieveLanguage : (Services) -> Locale? {
    override fun invoke(services: Services): Locale? {
      return services.preferences.retrieveLanguage()
    }
  }
