/*
 * Language dialog state: the supported locales plus an optional current language that defaults to
 * null.
 */
package com.cyvafen.pesa.domain.settings

import java.util.Locale

data class ChangeLanguageDisplayedViewState(
    val supportedLocales: List<Locale>,
    val currentLanguage: Locale? = null
) : DialogDisplayedViewState(DisplayedDialog.CHANGE_LANGUAGE)
