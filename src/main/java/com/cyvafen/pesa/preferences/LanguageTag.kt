package com.cyvafen.pesa.preferences

import java.util.Locale

/**
 * Every call returns the same text, fixed by the constructor locale.
 */
private class LanguageTag(private val locale: Locale) : (Locale) -> String {
  // The argument is ignored; the captured locale is what gets stored.
  override fun invoke(value: Locale): String {
    // Locale.toString uses underscores, e.g. Locale("sw", "TZ") gives "sw_TZ", not "sw-TZ".
    return locale.toString()
  }
}
