/*
 * Partial settings state carrying a newly chosen language as a Locale.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import java.util.Locale

data class DisplayNewLanguage(val newLanguage: Locale) : PartialSettingsViewState()
