/*
 * Dialog state for choosing among the supported locales, where currentLanguage stays null unless a
 * current locale is given.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import java.util.Locale

data class ChangeLanguageDisplayedViewState(
    val supportedLocales: List<Locale>,
    val currentLanguage: Locale? = null
) :
    DialogDisplayedViewState(DisplayedDialog.CHANGE_LANGUAGE)
