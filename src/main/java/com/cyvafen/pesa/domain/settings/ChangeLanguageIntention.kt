/*
 * Setting-change request carrying the Locale to switch the language to.
 */
package com.cyvafen.pesa.domain.settings

import java.util.Locale

data class ChangeLanguageIntention(
    val newLanguage: Locale
) : ChangeSettingIntention()
