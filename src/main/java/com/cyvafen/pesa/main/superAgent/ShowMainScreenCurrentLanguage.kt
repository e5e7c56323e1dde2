/*
 * Maps a Services to the Locale that its preferences' retrieveLanguage returns.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import java.util.Locale

internal object ShowMainScreenCurrentLanguage : (Services) -> Locale by ({
  it.preferences.retrieveLanguage()
})
