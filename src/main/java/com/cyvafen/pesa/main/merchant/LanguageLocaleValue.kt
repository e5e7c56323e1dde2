/*
 * Returns the language Locale read from the Services preferences, unchanged.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import java.util.Locale

internal object LanguageLocaleValue : (Services) -> Locale {
  override fun invoke(services: Services): Locale {
    return services.preferences.retrieveLanguage()
  }
}
