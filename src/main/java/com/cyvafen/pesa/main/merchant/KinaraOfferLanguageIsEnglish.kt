/*
 * True only when the stored language Locale prints exactly as en_TZ, so English with no country or
 * another country gives false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object KinaraOfferLanguageIsEnglish : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean {
    return services.preferences.retrieveLanguage().toString() == "en_TZ"
  }
}
