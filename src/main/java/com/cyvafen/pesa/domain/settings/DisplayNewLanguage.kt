/*
 * Partial state that sets a new locale and closes the open dialog.
 */
package com.cyvafen.pesa.domain.settings

import java.util.Locale

data class DisplayNewLanguage(val newLanguage: Locale) : PartialSettingsViewState()
