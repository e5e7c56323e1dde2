/*
 * Returns true only when the stored language, as a string, equals exactly en_TZ; case and
 * separator must match.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object IsEnTzLanguageForShare : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean {
    val enTzLanguage = "en_TZ"
    val currentLanguage = services.preferences.retrieveLanguage().toString()
    return currentLanguage == enTzLanguage
  }
}
